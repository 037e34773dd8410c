/* Stand-in for kotlin-stdlib's lineSequence iterator: the lines of a text, one by one. */
package unnamed;

import java.util.Iterator;

import kotlin.text.StringsKt;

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
