/*
 * Stands in for media3's AudioProcessor.UnhandledAudioFormatException: thrown by configure for a
 * format the processor cannot take.
 */
package unnamed;

public final class UnhandledAudioFormatException extends Exception {
}
