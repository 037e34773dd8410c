/*
 * Stands in for the desugared JDK's access to trusted lists: c makes an unmodifiable list of the
 * array's elements, handing on to java.util.List.of, which rejects null elements.
 */
package j$.desugar.sun.nio.fs;

import java.util.List;

public final class a {
    public static List c(Object[] elements) {
        return List.of(elements);
    }
}
