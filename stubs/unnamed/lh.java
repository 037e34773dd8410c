/* Stand-in for Kotlin's CoroutineContext.Key (minified): what a context element is looked up by. */
package unnamed;

public interface lh {
}
