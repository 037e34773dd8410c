/*
 * Stand-in for media3's MediaSession.ControllerInfo: a controller connecting to a session (whether
 * it is a browser, and its interface version).
 */
package unnamed;

public final class ControllerInfo {
    public final boolean browser;
    /** The controller's interface version (media3's getInterfaceVersion). */
    public int version;

    public ControllerInfo(String packageName, int uid, boolean browser) {
        this.browser = browser;
    }
}
