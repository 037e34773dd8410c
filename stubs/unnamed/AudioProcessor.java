/*
 * Stands in for media3's AudioProcessor: a step that takes PCM audio in one format and hands it
 * out, changed, in the format configure returned.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface AudioProcessor {
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    AudioFormat configure(AudioFormat format) throws UnhandledAudioFormatException;

    boolean isActive();

    ByteBuffer getOutput();

    void queueEndOfStream();

    boolean isEnded();

    void flush(StreamMetadata streamMetadata);

    void reset();
}
