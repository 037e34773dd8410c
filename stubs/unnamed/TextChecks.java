/*
 * Stands in for jsoup's StringUtil check: blank is null, empty or only whitespace.
 */
package unnamed;

public final class TextChecks {
    public static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }
}
