package unnamed;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

/**
 * ArrayList of Node that keeps the nodes in step with the list. Removing an entry by index, by
 * object, by clear or through removeAll also calls that node's remove(), and set or replaceAll
 * calls replaceWith on the outgoing node. removeIf and retainAll remove through the iterator.
 * clone builds a new list of deepCopy results, and toString maps each entry with
 * SwitchFunction(12) and joins them with newlines.
 */
public final class Elements extends ArrayList<Node> {

    public Elements() {
    }

    public Elements(int size) {
        super(size);
    }

    @Override
    public void clear() {
        var it = iterator();
        while (it.hasNext()) {
            // Each node is detached first; only then is the backing array emptied.
            it.next().remove();
        }
        super.clear();
    }

    @Override
    public Object clone() {
        var ret = new Elements(size());
        var it = iterator();
        while (it.hasNext()) {
            ret.add(((Element) it.next())
                    .deepCopy());
        }
        return ret;
    }

    @Override
    public boolean remove(Object o) {
        // Matches by equals and removes only the first occurrence.
        var i = indexOf(o);
        if (i == -1)
            return false;
        super.remove(i)
                .remove();
        return true;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        var ret = false;
        // Removes one occurrence per element of c. For example, list [a, a] with c = [a] still
        // holds one a, and the call returns true.
        for (var e : c)
            ret |= remove(e);
        return ret;
    }

    @Override
    public boolean removeIf(Predicate<? super Node> filter) {
        var it = iterator();
        var ret = false;
        while (it.hasNext()) {
            if (filter.test(it.next())) {
                it.remove();
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void replaceAll(UnaryOperator<Node> operator) {
        for (var i = 0; i < size(); i++) {
            var replacement = (Element) operator.apply(get(i));
            // A null result from the operator is rejected before it is stored.
            Preconditions.checkNotNull(replacement);
            super.set(i, replacement)
                    .replaceWith(replacement);
        }
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        var it = iterator();
        var ret = false;
        while (it.hasNext()) {
            if (!c.contains(it.next())) {
                it.remove();
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public Element set(int index, Node element) {
        // Any Node that is not an Element fails this cast with ClassCastException.
        var replacement = (Element) element;
        Preconditions.checkNotNull(replacement);
        var old = super.set(index, replacement);
        // The list slot is updated first, then the old node is swapped for the new one.
        old.replaceWith(replacement);
        return (Element) old;
    }

    @Override
    public String toString() {
        return (String) stream().map(new SwitchFunction(12))
                .collect(Collectors.joining("\n"));
    }

    @Override
    public Element remove(int index) {
        var removed = super.remove(index);
        removed.remove();
        return (Element) removed;
    }
}
