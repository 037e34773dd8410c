/* Stand-in for media3's helper (R8 name) that tells a remote controller it is disconnected (none listens here). */
package unnamed;

public final class wk1 {
    private wk1() {
    }

    public static void n(b30 controller) {
    }
}
