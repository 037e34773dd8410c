/*
 * Stands in for a listenable future that hands its work on to another future, getDelegate.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface DelegatingFuture extends ListenableFuture {
    Object getDelegate();
}
