/* Stand-in for a MediaBrowserServiceCompat.Result subclass (R8 name) that answers one item. */
package unnamed;

public class be0 extends qd0 {
}
