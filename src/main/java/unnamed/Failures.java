/*
 * Throws UnsupportedOperationException with the message.
 */
package unnamed;

public final class Failures {

    public static void unsupported(String message) {
        throw new UnsupportedOperationException(message);
    }
}
