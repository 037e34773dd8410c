/* Stand-in for the video extractor's exception for a private video. */
package unnamed;

public class PrivateVideoException extends Exception {
    public PrivateVideoException(String message) {
        super(message);
    }
}
