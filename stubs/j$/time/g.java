/*
 * Stands in for the desugared JDK's outlined message helper: j returns the text followed by the
 * number, for the caller's exception.
 */
package j$.time;

public final class g {
    public static String j(String message, int value) {
        return message + value;
    }
}
