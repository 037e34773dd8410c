/*
 * Stands in for the desugared JDK's Base64 alphabet tables: a is the basic alphabet of RFC 4648
 * and b the URL and filename safe one, which differs only in '-' and '_' for '+' and '/'.
 */
package j$.util;

public final class a {
    public static final char[] a =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    public static final char[] b =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();
}
