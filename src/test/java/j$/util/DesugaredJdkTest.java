/*
 * Checks three parts of the desugared library in j$.util: how the URL-safe Base64 decoder handles
 * unpadded tails, padding and bad input; the retargeting of a TimeZone to a zone id; and the
 * finisher that copies a list into an unmodifiable one while rejecting null elements.
 */
package j$.util;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

// Job 27: the desugared JDK's URL-safe Base64 decoder, TimeZone retargeting and list copying.
public class DesugaredJdkTest {
    static String decode(String s) {
        return new String(Base64.getUrlDecoder().decode(s), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void urlDecoderHandlesTailsAndPadding() {
        assertEquals("Hello world", decode("SGVsbG8gd29ybGQ"));
        assertEquals("\u00fb\u00ff", decode("-_8"));
        assertEquals("\u00fb\u00ff", decode("-_8="));
        assertEquals("A", decode("QQ=="));
        // Each of these inputs breaks one rule: a one-character tail, padding that is partial or
        // misplaced, the standard alphabet's + and /, or data after the padding.
        for (String bad : List.of("Q", "QQ=", "Q===", "=QQQ", "QUJD+/", "QQ==QQ", "QUJDR"))
            assertThrows(bad, IllegalArgumentException.class, () -> Base64.getUrlDecoder().decode(bad));
    }

    @Test
    public void timeZonesAndListsHandOnToJavaUtil() {
        assertEquals("America/Los_Angeles", TimeZoneRetargetClass.toZoneId(TimeZone.getTimeZone("PST")).toString());
        List copy = (List) new j$.util.stream.UnmodifiableListFinisher().apply(Arrays.asList("a", "b"));
        assertEquals(List.of("a", "b"), copy);
        assertThrows(NullPointerException.class, () -> new j$.util.stream.UnmodifiableListFinisher().apply(Arrays.asList("a", null)));
    }
}
