/* Stand-in for media3's SessionResult: a result code (0 success, negative errors). */
package unnamed;

public final class ErrorState {
    public final int code;

    public ErrorState(int code) {
        this.code = code;
    }
}
