/* Stand-in for media3's MediaSession.ConnectionResult (R8 name): session commands (b), player commands (c). */
package unnamed;

public final class xi0 {
    public final CommandSet b;
    public final Object c;

    public xi0(CommandSet b, Object c) {
        this.b = b;
        this.c = c;
    }
}
