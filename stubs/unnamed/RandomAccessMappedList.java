/*
 * Stands in for Guava's transformed view of a random-access list: each element of fromList is
 * mapped through function whenever it is read.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;
import java.util.function.Function;

public final class RandomAccessMappedList extends AbstractList implements RandomAccess {
    public final List fromList;
    public final Function function;

    public RandomAccessMappedList(List fromList, Function function) {
        this.fromList = fromList;
        this.function = function;
    }

    @Override
    public Object get(int index) {
        return function.apply(fromList.get(index));
    }

    @Override
    public ListIterator listIterator(int index) {
        return new MappingListIterator(this, fromList.listIterator(index), 1);
    }

    @Override
    public int size() {
        return fromList.size();
    }
}
