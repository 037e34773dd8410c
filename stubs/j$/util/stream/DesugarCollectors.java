/*
 * Stands in for the desugared JDK's Collectors: a is the empty set of collector
 * characteristics.
 */
package j$.util.stream;

import java.util.Collections;
import java.util.Set;

public final class DesugarCollectors {
    public static final Set a = Collections.emptySet();
}
