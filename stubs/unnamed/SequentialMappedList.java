/*
 * Stands in for Guava's transformed view of a sequential list: each element of fromList is
 * mapped through function whenever it is read.
 */
package unnamed;

import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Function;

public final class SequentialMappedList extends AbstractSequentialList {
    public final List fromList;
    public final Function function;

    public SequentialMappedList(List fromList, Function function) {
        this.fromList = fromList;
        this.function = function;
    }

    @Override
    public ListIterator listIterator(int index) {
        return new MappingListIterator(this, fromList.listIterator(index), 0);
    }

    @Override
    public int size() {
        return fromList.size();
    }
}
