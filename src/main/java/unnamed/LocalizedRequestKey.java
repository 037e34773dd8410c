/*
 * Request key that adds a locale tag and an enabled flag to the base key. Construction fails if
 * the tag cannot be parsed into a locale.
 */
package unnamed;

import java.util.Locale;

public final class LocalizedRequestKey extends RequestKey {
    public final String localeTag;
    public final boolean enabled;

    public LocalizedRequestKey(String key, boolean flag, KeyContext context, String localeTag, boolean enabled) {
        super(key, flag, context, 1);
        // Fails early when the tag does not resolve to a locale.
        Locale locale = RuntimeSupport.parseLocale(localeTag).orElseThrow(new ExceptionSupplier(localeTag, 2));
        this.localeTag = localeTag;
        this.enabled = enabled;
    }

    @Override
    public final boolean sameAs(RequestKey other) {
        // Two keys match only when the base check passes, the other is also localized, the tags
        // are equal as strings and the flags agree. Because tags are compared as strings, "en-US"
        // and "en-us" do not match.
        if(super.sameAs(other) && other instanceof LocalizedRequestKey && (this.localeTag.equals(((LocalizedRequestKey)other).localeTag) && this.enabled == ((LocalizedRequestKey)other).enabled)) {
            return true;
        }
        return false;
    }
}
