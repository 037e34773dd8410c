/*
 * Lazily maps each element of a source iterator to a new type.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

public abstract class TransformingIterator<F, T extends Object>
    implements Iterator<T> {

  public final Iterator<? extends F> source;

  public TransformingIterator(Iterator<? extends F> source) {
    // Rejects a null source when the iterator is built, not on first use.
    this.source = Objects.requireNonNull(source);
  }

  public abstract T transform(F from);

  @Override
  public final boolean hasNext() {
    return source.hasNext();
  }

  @Override
  public final T next() {
    // transform runs once per next call, only when an element is pulled.
    return transform(source.next());
  }

  @Override
  public final void remove() {
    // Removal goes to the source, so it works only if the source supports it.
    source.remove();
  }
}
