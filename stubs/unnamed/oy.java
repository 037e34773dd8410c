/* Stand-in for the fold operation of Kotlin's CoroutineContext (minified); the files only pass it along. */
package unnamed;

public interface oy {
}
