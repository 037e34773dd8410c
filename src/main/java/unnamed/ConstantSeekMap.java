/*
 * Every seek target x maps to one point at x with offset 0, which fills both members of the
 * returned pair; g returns a fixed constant.
 */
package unnamed;

/**
 * A trivial seek map: it can always seek.
 */
public final class ConstantSeekMap implements xz0 {

  @Override
  public final boolean c() {
    return true;
  }

  @Override
  public final wz0 e(long x) {
    ConstantSeekPoint point = new ConstantSeekPoint(x, 0L);
    return new wz0(point, point);
  }

  @Override
  public final long g() {
    return -9223372036854775807L;
  }
}
