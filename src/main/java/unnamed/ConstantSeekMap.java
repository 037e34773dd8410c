/*
 * Every seek time timeUs maps to one point at that time with offset 0, which fills both members of the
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
  public final wz0 e(long timeUs) {
    ConstantSeekPoint point = new ConstantSeekPoint(timeUs, 0L);
    return new wz0(point, point);
  }

  @Override
  public final long g() {
    return -9223372036854775807L;
  }
}
