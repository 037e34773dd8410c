/* Stand-in for the message handler a SparseRegistry holds; the files only pass it along. */
package unnamed;

public interface MessageHandler {
}
