/* Stand-in for the change listener a SparseRegistry holds; the files only pass it along. */
package unnamed;

public interface ChangeListener {
}
