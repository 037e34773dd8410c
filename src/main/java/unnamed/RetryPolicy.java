/*
 * Decides, per thrown error, whether an operation should be tried again.
 */
package unnamed;

public interface RetryPolicy extends ResourceHandle {

  boolean shouldRetry(Throwable throwable);
}
