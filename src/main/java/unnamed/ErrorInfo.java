/* The error code and message a failed newpipe call is answered with. */
package unnamed;

public final class ErrorInfo {
    public final String code;
    public final String message;

    public ErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
