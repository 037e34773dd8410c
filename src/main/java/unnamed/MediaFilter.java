/* A biquad filter (transposed direct form II) that keeps its state from sample to sample. */
package unnamed;

public final class MediaFilter {
    private final double b0, b1, b2, a1, a2;
    private double z1, z2;

    /** Coefficients already divided by a0. */
    public MediaFilter(double b0, double b1, double b2, double a1, double a2) {
        this.b0 = b0;
        this.b1 = b1;
        this.b2 = b2;
        this.a1 = a1;
        this.a2 = a2;
    }

    public double apply(double x) {
        double y = b0 * x + z1;
        z1 = b1 * x - a1 * y + z2;
        z2 = b2 * x - a2 * y;
        return y;
    }
}
