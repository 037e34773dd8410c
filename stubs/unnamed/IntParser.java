/*
 * Stands in for the base of Kotlin's string helper facade (its number parsing is
 * kotlin.text.StringsKt.toIntOrNull); PrefixMatchBase builds on it.
 */
package unnamed;

public abstract class IntParser {
}
