/* Stand-in for a media3 callback (R8 name) told of a custom command or search sent on to a controller. */
package unnamed;

public interface nh0 {
    void a(String command);
}
