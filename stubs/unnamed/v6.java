/* Stand-in for media3's ConnectionRequest (R8 name); it carries nothing here. */
package unnamed;

public final class v6 {
}
