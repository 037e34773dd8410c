/*
 * Casts its argument to a List and passes the list's elements, as an array, to
 * j$.desugar.sun.nio.fs.a.c.
 */
package j$.util.stream;

import java.util.List;
import java.util.Set;
import java.util.function.Function;

public final class d implements Function {

    @Override
    public final Object apply(Object param) {
        List list = (List) param;
        Set collectorSet = DesugarCollectors.a;
        return j$.desugar.sun.nio.fs.a.c(list.toArray());
    }

}
