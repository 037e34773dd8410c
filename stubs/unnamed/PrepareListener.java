/* Stand-in for media3's MediaPeriod.Callback: told when a period (Session) has been prepared. */
package unnamed;

public interface PrepareListener {
    void onPrepared(Session session);
}
