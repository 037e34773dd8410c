/*
 * Stands in for Guava's wrapped collection of a map-based multimap: a live view of the values
 * under one key. Removing through it keeps the owner's totalSize in step, and a key left with no
 * values is dropped from the owner's map.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public class BackedValueCollection extends AbstractCollection {
    public final MapBackedMultimap multimap;
    public final Object key;
    public final Collection delegate;

    public BackedValueCollection(MapBackedMultimap multimap, Object key, Collection delegate, BackedValueCollection ancestor) {
        this.multimap = multimap;
        this.key = key;
        this.delegate = delegate;
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Iterator iterator() {
        Iterator it = delegate.iterator();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Object next() {
                return it.next();
            }

            @Override
            public void remove() {
                it.remove();
                multimap.totalSize--;
                removeIfEmpty();
            }
        };
    }

    public void removeIfEmpty() {
        if (delegate.isEmpty()) {
            multimap.map.remove(key);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o == this || delegate.equals(o);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }
}
