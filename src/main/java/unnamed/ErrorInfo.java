package unnamed;

/** The error code and message a failed newpipe call is answered with. */
public final class ErrorInfo {
    public final String code;
    public final String message;

    public ErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
