/*
 * Stand-in for media3's MediaNotificationManager listener (R8 name) on a session's controller: on
 * each player change it has the notification manager (j) update the session's (k) notification.
 */
package unnamed;

public class ni0 extends PlayerListener {
    public CommandOrigin j;
    public Object k;

    @Override
    public void onEvents(PlayerImpl player) {
        j.i(k, false);
    }
}
