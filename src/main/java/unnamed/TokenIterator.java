package unnamed;

import java.util.Iterator;

import kotlin.text.StringsKt;

/** Iterates the lines of a text (Kotlin's lineSequence). */
public final class TokenIterator implements Iterator<String> {
    private final Iterator<String> lines;

    public TokenIterator(String text) {
        lines = StringsKt.lineSequence(text).iterator();
    }

    @Override
    public boolean hasNext() {
        return lines.hasNext();
    }

    @Override
    public String next() {
        return lines.next();
    }
}
