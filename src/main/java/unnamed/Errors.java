/*
 * Kotlin's error(message): always throws IllegalStateException with the message.
 */
package unnamed;

public final class Errors {

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
