/* Stand-in for the video extractor's exception for the service asking for a human check (a captcha). */
package unnamed;

public class BlockedException extends Exception {
    public BlockedException(String message) {
        super(message);
    }
}
