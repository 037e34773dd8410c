/*
 * Stands in for media3's AudioProcessor.AudioFormat, made from a stream's sample rate, channel count
 * and PCM encoding; only the encoding is read. NOT_SET marks a processor that has no format.
 */
package unnamed;

public final class AudioFormat {
    public static final AudioFormat NOT_SET = new AudioFormat(-1, -1, -1);
    public final int encoding;

    public AudioFormat(int sampleRate, int channelCount, int encoding) {
        this.encoding = encoding;
    }
}
