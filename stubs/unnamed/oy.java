/* Stand-in for the fold operation of Kotlin's CoroutineContext (minified): (accumulated, element) -> accumulated. */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface oy extends Function2<Object, kh, Object> {
}
