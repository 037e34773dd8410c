/* Stand-in for MediaBrowserServiceCompat.Result (R8 name): f sends the result, e sends an error. */
package unnamed;

public class qd0 {
    public Object result;
    public boolean sent;
    public boolean error;

    public void f(Object result) {
        this.result = result;
        sent = true;
    }

    public void e() {
        error = true;
        sent = true;
    }
}
