package unnamed;

import java.util.regex.Pattern;

/** A compiled regular expression (Kotlin's Regex); k is its java.util.regex pattern. */
public final class sx {
    public final Pattern k;

    public sx(String pattern) {
        this.k = Pattern.compile(pattern);
    }
}
