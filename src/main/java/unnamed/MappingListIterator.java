/*
 * Read-only list iterator that wraps a backing ListIterator and maps every element it returns
 * through the owning list's function. The variant selects whether that list is cast to
 * SequentialMappedList or RandomAccessMappedList to find the function. Index queries and
 * hasPrevious are delegated unchanged, so positions match the backing list. add and set always
 * throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class MappingListIterator extends TransformingIterator implements ListIterator {
    public final int variant;
    public final AbstractList list;

    public MappingListIterator(AbstractList list, ListIterator iterator, int variant) {
        super(iterator);
        this.variant = variant;
        this.list = list;
    }

    /**
     * The function runs on every access and nothing is cached, so walking back over an element
     * maps it again.
     */
    @Override
    public final Object transform(Object element) {
        switch(this.variant) {
            case 0: {
                return ((SequentialMappedList)this.list).function.apply(element);
            }
            default: {
                return ((RandomAccessMappedList)this.list).function.apply(element);
            }
        }
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasPrevious() {
        return ((ListIterator)this.source).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator)this.source).nextIndex();
    }

    @Override
    public final Object previous() {
        return this.transform(((ListIterator)this.source).previous());
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator)this.source).previousIndex();
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
