/* Stand-in for the listener paired with a Handler in HandlerHolder; the files only pass it along. */
package unnamed;

public interface HandlerListener {
}
