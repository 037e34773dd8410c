/*
 * Stands in for the desugared JDK's ISO-8859-1 charset holder; it hands on to java.nio's charset.
 */
package j$.sun.nio.cs;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class c {
    public static final Charset a = StandardCharsets.ISO_8859_1;
}
