/*
 * Throws UnsupportedOperationException with the message.
 */
package unnamed;

public final class Failures {

    public static void unsupported(Object message) {
        throw new UnsupportedOperationException(String.valueOf(message));
    }
}
