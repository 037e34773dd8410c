/*
 * Base for audio processors that keeps the shared format and output-buffer state, and lets
 * subclasses hook configure, flush, end of stream and reset. onConfigure decides the output
 * format, and NOT_SET means the processor is inactive. Subclasses fill the buffer returned by
 * replaceOutputBuffer, which also becomes the pending output. getOutput hands that output out
 * exactly once and then leaves EMPTY_BUFFER in its place.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseAudioProcessor implements AudioProcessor {
    /**
     * Format snapshots taken at flush; configure changes only inputFormat and outputFormat, so
     * these keep the values from the last flush.
     */
    public AudioFormat flushedInputFormat;
    public AudioFormat flushedOutputFormat;
    public AudioFormat inputFormat;
    public boolean inputEnded;
    public AudioFormat outputFormat;
    public ByteBuffer buffer;
    public ByteBuffer pendingOutput;

    public BaseAudioProcessor() {
        ByteBuffer empty = AudioProcessor.EMPTY_BUFFER;
        this.pendingOutput = empty;
        this.buffer = empty;
        AudioFormat notSet = AudioFormat.NOT_SET;
        this.inputFormat = notSet;
        this.outputFormat = notSet;
        this.flushedInputFormat = notSet;
        this.flushedOutputFormat = notSet;
    }

    @Override
    public boolean isActive() {
        return this.outputFormat != AudioFormat.NOT_SET;
    }

    @Override
    public boolean isEnded() {
        // Ending needs both the end-of-stream signal and a drained output, so the caller must keep
        // calling getOutput after queueEndOfStream.
        return this.inputEnded && this.pendingOutput == AudioProcessor.EMPTY_BUFFER;
    }

    public abstract AudioFormat onConfigure(AudioFormat format) throws UnhandledAudioFormatException;

    @Override
    public final void flush(StreamMetadata streamMetadata) {
        this.pendingOutput = AudioProcessor.EMPTY_BUFFER;
        this.inputEnded = false;
        this.flushedInputFormat = this.inputFormat;
        this.flushedOutputFormat = this.outputFormat;
        this.onFlush();
    }

    public void onFlush() {
    }

    @Override
    public ByteBuffer getOutput() {
        ByteBuffer output = this.pendingOutput;
        this.pendingOutput = AudioProcessor.EMPTY_BUFFER;
        return output;
    }

    public void onQueueEndOfStream() {
    }

    @Override
    public final void queueEndOfStream() {
        this.inputEnded = true;
        this.onQueueEndOfStream();
    }

    @Override
    public final AudioFormat configure(AudioFormat format) throws UnhandledAudioFormatException {
        this.inputFormat = format;
        this.outputFormat = this.onConfigure(format);
        // An inactive processor reports NOT_SET instead of whatever onConfigure returned.
        return this.isActive() ? this.outputFormat : AudioFormat.NOT_SET;
    }

    /**
     * The buffer is reallocated as a direct buffer in native order only when it is too small;
     * otherwise it is cleared and reused. A returned buffer is therefore valid only until the next
     * call here.
     */
    public final ByteBuffer replaceOutputBuffer(int size) {
        if(this.buffer.capacity() < size) {
            this.buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        }
        else {
            ((Buffer)this.buffer).clear();
        }

        this.pendingOutput = this.buffer;
        return this.buffer;
    }

    /**
     * Unlike flush, reset also drops the buffer and all formats, returning the processor to its
     * constructed state.
     */
    @Override
    public final void reset() {
        this.pendingOutput = AudioProcessor.EMPTY_BUFFER;
        this.inputEnded = false;
        this.buffer = AudioProcessor.EMPTY_BUFFER;
        AudioFormat notSet = AudioFormat.NOT_SET;
        this.inputFormat = notSet;
        this.outputFormat = notSet;
        this.flushedInputFormat = notSet;
        this.flushedOutputFormat = notSet;
        this.onReset();
    }

    public void onReset() {
    }
}
