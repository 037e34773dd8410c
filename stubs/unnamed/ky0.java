/* Stand-in for a media3 settable result (R8 name): k sets the value, i the failure. */
package unnamed;

public class ky0 {
    public Object value;
    public Throwable error;

    public void k(Object value) {
        this.value = value;
    }

    public void i(Throwable error) {
        this.error = error;
    }
}
