/* Stand-in for the video extractor's exception for a live stream, which has no fixed streams. */
package unnamed;

public class LiveStreamException extends Exception {
    public LiveStreamException(String message) {
        super(message);
    }
}
