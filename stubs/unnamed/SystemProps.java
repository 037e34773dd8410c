/* Stand-in for kotlinx.coroutines' SystemPropsKt: a long system property with a default and bounds. */
package unnamed;

public final class SystemProps {
    public static long systemProp(String name, long defaultValue, long min, long max) {
        // A SecurityException propagates here, whereas kotlinx.coroutines treats a property it may
        // not read as unset.
        String text = System.getProperty(name);
        if (text == null) return defaultValue;
        long parsed;
        try {
            parsed = Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + text + "'");
        }
        if (parsed < min || parsed > max)
            throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + parsed + "'");
        return parsed;
    }
}
