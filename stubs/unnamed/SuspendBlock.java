/* Stand-in for a Kotlin suspend lambda with no receiver: invoked with the continuation it resumes. */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface SuspendBlock extends Function1<Continuation<Object>, Object> {
}
