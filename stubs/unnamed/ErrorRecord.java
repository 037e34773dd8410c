/* Stand-in for a library error about a caller (package, uid, message, count); only the message is kept. */
package unnamed;

public class ErrorRecord extends RuntimeException {
    public ErrorRecord(String packageName, int uid, String error, int count) {
        super(error);
    }
}
