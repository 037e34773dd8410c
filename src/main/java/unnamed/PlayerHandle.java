/*
 * Channel org.zentetra.media/media_session, through which the home-screen widget's buttons reach
 * Dart ("button"). current is the handle of the running MainActivity.
 */
package unnamed;

public final class PlayerHandle {
    public static PlayerHandle current;
    public final MethodChannel channel;

    public PlayerHandle(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "org.zentetra.media/media_session");
    }
}
