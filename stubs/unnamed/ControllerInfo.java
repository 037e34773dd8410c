/*
 * Stand-in for media3's MediaSession.ControllerInfo: who is connecting to a session.
 */
package unnamed;

public final class ControllerInfo {
    public final String packageName;
    public final int uid;
    public final boolean browser;
    /** The controller's interface version (media3's getInterfaceVersion). */
    public int version;

    public ControllerInfo(String packageName, int uid, boolean browser) {
        this.packageName = packageName;
        this.uid = uid;
        this.browser = browser;
    }
}
