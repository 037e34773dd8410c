/* Stand-in for the media3 session a notification is made for (R8 name); it carries nothing here. */
package unnamed;

public final class ph0 {
}
