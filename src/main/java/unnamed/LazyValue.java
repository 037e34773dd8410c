/*
 * Resolves a value once across threads. The first caller to swap a computed Marker into _consensus
 * wins, and every caller, losers included, receives that winning value and passes it to
 * onResolved; subclasses supply compute and onResolved.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class LazyValue {

  private static final Unsafe unsafe = UnsafeHolder.unsafe;
  public static final long valueOffset;

  static {
    try {
      // The field offset is looked up once; if reflection fails, the throwable escapes class
      // initialisation unwrapped.
      valueOffset =
          unsafe.objectFieldOffset(LazyValue.class.getDeclaredField("_consensus"));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** Sentinel: the value is not decided yet. */
  private volatile Object _consensus = ObjectUtils.UNDECIDED;

  public final Object getOrCompute(Object input) {
    Object local = unsafe.getObjectVolatile(this, valueOffset);
    Marker sentinel = ObjectUtils.UNDECIDED;
    if (local == sentinel) {
      // compute may run in several threads at once and only one result is kept, so it must
      // tolerate being discarded.
      Marker computed = compute(input);
      // Re-read after computing, because another thread may have decided while compute ran; its
      // value is then used and computed is dropped.
      local = unsafe.getObjectVolatile(this, valueOffset);
      if (local == sentinel) {
        while (true) {
          if (unsafe.compareAndSwapObject(this, valueOffset, sentinel, computed)) {
            local = computed;
            break;
          }
          // A failed CAS while the slot is still undecided just retries; once the slot is decided,
          // the loop takes the stored value.
          if (unsafe.getObjectVolatile(this, valueOffset) != sentinel) {
            local = unsafe.getObjectVolatile(this, valueOffset);
            break;
          }
        }
      }
    }
    // onResolved runs on every call, including when the value was already decided.
    onResolved(input, local);
    return local;
  }

  @Override
  public final String toString() {
    return new StringBuilder().append(getClass().getSimpleName()).append('@').append(Logger.hexAddress(this)).toString();
  }

  public abstract Marker compute(Object input);

  public abstract void onResolved(Object input, Object result);

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
