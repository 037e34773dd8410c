/* Stand-in for media3's MediaLibraryServiceLegacyStub (R8 name): session (j), controllers (k), library session (l). */
package unnamed;

public class vh0 {
    public ai0 j;
    public final i3 k = new i3();
    public ai0 l;
}
