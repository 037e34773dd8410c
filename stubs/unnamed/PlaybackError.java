/*
 * Stand-in for media3's PlaybackException: why a player stopped, with media3's error code.
 */
package unnamed;

public final class PlaybackError extends Exception {
    public final int errorCode;

    public PlaybackError(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /** The code's name, for errors that carry no message. */
    public String defaultMessage() {
        return switch (errorCode) {
            case 2000 -> "ERROR_CODE_IO_UNSPECIFIED";
            case 2005 -> "ERROR_CODE_IO_FILE_NOT_FOUND";
            default -> "UNKNOWN_CODE(" + errorCode + ")";
        };
    }
}
