/* Stand-in for Guava's AbstractFuture.Failure: what a failed ResultFuture holds as its value. */
package unnamed;

public final class Failure {
}
