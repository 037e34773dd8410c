/* Stand-in for Guava's SettableFuture in media3's merged code (see ResultFuture). */
package unnamed;

public final class SettableResult extends ResultFuture {
}
