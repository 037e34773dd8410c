/*
 * Stands in for the desugared JDK's outlined error helper: j throws an IllegalArgumentException
 * whose message is the text followed by the number.
 */
package j$.time;

public final class g {
    public static void j(String message, int value) {
        throw new IllegalArgumentException(message + value);
    }
}
