/*
 * Stands in for media3's AudioProcessor.UnhandledAudioFormatException: thrown by configure for a
 * format the processor cannot take.
 */
package unnamed;

public final class UnhandledAudioFormatException extends Exception {
    public final AudioFormat inputAudioFormat;

    public UnhandledAudioFormatException(AudioFormat inputAudioFormat) {
        super("Unhandled input format: " + inputAudioFormat);
        this.inputAudioFormat = inputAudioFormat;
    }
}
