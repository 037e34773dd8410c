/* Stand-in for Guava's AbstractFuture.Failure: what a failed ResultFuture holds as its value. */
package unnamed;

public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
