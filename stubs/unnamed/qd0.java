/* Stand-in for MediaBrowserServiceCompat.Result (R8 name): f sends the result, e an error; no legacy browser gets them here. */
package unnamed;

public class qd0 {
    public void f(Object result) {
    }

    public void e() {
    }
}
