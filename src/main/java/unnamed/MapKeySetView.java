/*
 * A Set view over the values stored under one key of a MapBackedMultimap; it keeps the owner's
 * totalSize in step when removeAll shrinks the set.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public final class MapKeySetView extends BackedValueCollection implements Set {
  public final MapBackedMultimap owner;

  public MapKeySetView(MapBackedMultimap owner, Object key, Set values) {
    super(owner, key, values, null);
    this.owner = owner;
  }

  @Override
  public final boolean removeAll(Collection coll) {
    if (coll.isEmpty()) return false;
    int oldSize = size();
    boolean result = SetOps.removeAllFrom((Set) delegate, coll);
    if (result) {
      // delta is zero or negative: removing 3 of 5 values gives 2 - 5 = -3, and removeIfEmpty then
      // runs.
      int delta = delegate.size() - oldSize;
      owner.totalSize += delta;
      removeIfEmpty();
    }
    return result;
  }
}
