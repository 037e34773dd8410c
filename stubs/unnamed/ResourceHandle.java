/* Stand-in for a releasable library resource; RetryPolicy extends it; the files only pass it along. */
package unnamed;

public interface ResourceHandle {
}
