/*
 * Casts its argument to a List and passes the list's elements, as an array, to
 * List.of, which makes an unmodifiable list of them.
 */
package j$.util.stream;

import java.util.List;
import java.util.function.Function;

public final class UnmodifiableListFinisher implements Function {

    @Override
    public final Object apply(Object param) {
        List list = (List) param;
        return List.of(list.toArray());
    }

}
