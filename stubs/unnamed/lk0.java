/* Stand-in for media3's MediaSessionLegacyStub (R8 name): its controllers (d) and its legacy session (n, an nk0). */
package unnamed;

public class lk0 {
    public final i3 d = new i3();
    public Object n = new nk0();
}
