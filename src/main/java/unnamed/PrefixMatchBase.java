/*
 * Adds a static prefix test to IntParser that simply delegates to String.startsWith.
 */
package unnamed;

public abstract class PrefixMatchBase extends IntParser {
    public static boolean hasPrefix(String text, String prefix) {
        return text.startsWith(prefix);
    }
}
