package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the lines of a text (split on \n, \r\n or \r), as Kotlin's lineSequence does. */
public final class TokenIterator implements Iterator<String> {
    private final String text;
    private int pos;

    public TokenIterator(String text) {
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        return pos <= text.length();
    }

    @Override
    public String next() {
        if (!hasNext()) throw new NoSuchElementException();
        int end = pos;
        while (end < text.length() && text.charAt(end) != '\n' && text.charAt(end) != '\r') end++;
        String line = text.substring(pos, end);
        if (end < text.length() && text.charAt(end) == '\r' && end + 1 < text.length() && text.charAt(end + 1) == '\n') end++;
        pos = end + 1;
        return line;
    }
}
