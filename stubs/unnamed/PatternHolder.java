/* Stand-in for Kotlin's Regex: a compiled pattern. */
package unnamed;

import java.util.regex.Pattern;

public final class PatternHolder {
    public final Pattern pattern;

    public PatternHolder(String regex) {
        pattern = Pattern.compile(regex);
    }
}
