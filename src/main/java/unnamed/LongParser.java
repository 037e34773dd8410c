/*
 * Parses decimal text into a long, handling strings of up to nine characters with an inline digit
 * loop and passing everything longer to Long.parseLong.
 */
package unnamed;

public abstract class LongParser {
    /**
     * Decimal text of Long.MAX_VALUE, fixed when the class loads.
     */
    public static final String MAX_VALUE_TEXT;

    static {
        String.valueOf(Long.MIN_VALUE).substring(1);
        MAX_VALUE_TEXT = String.valueOf(Long.MAX_VALUE);
    }

    public static long parseLong(String text) {
        final boolean negative;
        int index, value;
        final int length = text.length();
        // Nine characters hold at most nine digits, at most 999,999,999, so the int accumulator
        // cannot overflow; empty text throws StringIndexOutOfBoundsException from charAt(0).
        if (length <= 9) {
            int ch = text.charAt(0);
            // A leading minus moves the first digit to position 1; a lone "-" goes to
            // Integer.parseInt, which throws NumberFormatException.
            if (negative = ch == '-') {
                if (length == 1 || length > 10) {
                    return Integer.parseInt(text);
                }
                ch = text.charAt(1);
                index = 2;
            } else {
                if (length > 9) {
                    return Integer.parseInt(text);
                }
                index = 1;
            }
            if (ch > '9' || ch < '0') {
                // Any non-digit hands the whole string to Integer.parseInt, which reports the
                // error or accepts forms the loop does not, such as a leading plus in "+5".
                return Integer.parseInt(text);
            }
            value = ch - '0';
            if (index < length) {
                ch = text.charAt(index++);
                if (ch > '9' || ch < '0') {
                    return Integer.parseInt(text);
                }
                value = ch - '0' + value * 10;
                if (index < length) {
                    ch = text.charAt(index++);
                    if (ch > '9' || ch < '0') {
                        return Integer.parseInt(text);
                    }
                    value = ch - '0' + value * 10;
                    if (index < length) {
                        do {
                            ch = text.charAt(index++);
                            if (ch > '9' || ch < '0') {
                                return Integer.parseInt(text);
                            }
                            value = ch - '0' + value * 10;
                        } while (index < length);
                    }
                }
            }
            // Example: "-42" reads 4, then 4*10+2 = 42, and returns -42.
            return negative ? -value : value;
        }
        return Long.parseLong(text);
    }
}
