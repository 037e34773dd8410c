/*
 * Stand-in for media3's BitmapLoader: what a session loads artwork with. The stand-in session and
 * its notification show no artwork, so nothing is loaded.
 */
package unnamed;

public interface ImageLoader {
}
