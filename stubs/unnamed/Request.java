/* Stand-in for a media3 session request waiting to be carried out; running it does so. */
package unnamed;

public interface Request extends Runnable {
}
