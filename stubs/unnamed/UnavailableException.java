/* Stand-in for the video extractor's exception for a video that can't be had. */
package unnamed;

public class UnavailableException extends Exception {
    public UnavailableException(String message) {
        super(message);
    }
}
