/* Stand-in for kotlinx.coroutines' FlowCollector: takes each value, and may suspend while it does. */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ValueCollector {
    Object emit(Object value, Continuation<Object> continuation);
}
