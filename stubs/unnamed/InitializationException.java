/* Stand-in for youtubedl-android's YoutubeDLException: a failed environment set-up. */
package unnamed;

public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }
}
