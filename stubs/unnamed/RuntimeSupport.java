/*
 * Stand-in for library helpers R8 gathered under one name: Kotlin's TypeIntrinsics arity check
 * before a cast to a function type, and a locale parsed from a BCP 47 tag.
 */
package unnamed;

import java.util.IllformedLocaleException;
import java.util.Locale;
import java.util.Optional;

import kotlin.jvm.internal.TypeIntrinsics;

public final class RuntimeSupport {
    // Throws ClassCastException unless block is null or a function taking that many arguments.
    public static Object checkFunctionArity(int arity, Object block) {
        return TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, arity);
    }

    // Empty when the tag is not well-formed.
    public static Optional<Locale> parseLocale(String tag) {
        try {
            return Optional.of(new Locale.Builder().setLanguageTag(tag).build());
        } catch (IllformedLocaleException e) {
            return Optional.empty();
        }
    }
}
