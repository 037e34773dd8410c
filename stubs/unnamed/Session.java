/*
 * Stand-in for a media3 session-side record with two uses: the session a service binder belongs
 * to (ServiceCallbackRunnable connects and disconnects it) and a prepared media period that a
 * player builds a source for (PrepareCallback), with that source and the flags it was built with.
 */
package unnamed;

public class Session {
    public boolean connected;
    public Object source;
    public boolean allowDrops;
    public boolean useCache;
}
