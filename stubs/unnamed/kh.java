/* Stand-in for Kotlin's CoroutineContext.Element (minified): one entry of a context. */
package unnamed;

public interface kh extends mh {
}
