/*
 * Error record raised for a controller, holding the package, uid, message and count.
 */
package unnamed;

public final class ControllerError extends ErrorRecord {
    public ControllerError(String packageName, int uid, String error, int count) {
        super(packageName, uid, error, count);
    }
}
