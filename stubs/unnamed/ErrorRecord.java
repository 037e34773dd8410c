/* Stand-in for a library error about a caller: its package, uid, message and a count. */
package unnamed;

public class ErrorRecord extends RuntimeException {
    public final String packageName;
    public final int uid;
    public final int count;

    public ErrorRecord(String packageName, int uid, String error, int count) {
        super(error);
        this.packageName = packageName;
        this.uid = uid;
        this.count = count;
    }
}
