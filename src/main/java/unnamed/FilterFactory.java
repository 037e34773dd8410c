/*
 * The filters of the track analysis: the three bands of the envelopes (low under 200 Hz, mid
 * 200 Hz to 2 kHz, high over 2 kHz) and the two K-weighting stages of ITU-R BS.1770 loudness.
 */
package unnamed;

public final class FilterFactory {
    private static final double LOW_HZ = 200.0;
    private static final double HIGH_HZ = 2000.0;

    public static MediaFilter createLowPass(double sampleRate) {
        double w = 2 * Math.PI * LOW_HZ / sampleRate, cos = Math.cos(w), alpha = Math.sin(w) / (2 * Math.sqrt(0.5));
        return normalise((1 - cos) / 2, 1 - cos, (1 - cos) / 2, 1 + alpha, -2 * cos, 1 - alpha);
    }

    public static MediaFilter createHighPass(double sampleRate) {
        double w = 2 * Math.PI * HIGH_HZ / sampleRate, cos = Math.cos(w), alpha = Math.sin(w) / (2 * Math.sqrt(0.5));
        return normalise((1 + cos) / 2, -(1 + cos), (1 + cos) / 2, 1 + alpha, -2 * cos, 1 - alpha);
    }

    /** Band-pass with 0 dB at the geometric centre of 200 Hz and 2 kHz. */
    public static MediaFilter createBand(double sampleRate) {
        double f0 = Math.sqrt(LOW_HZ * HIGH_HZ), q = f0 / (HIGH_HZ - LOW_HZ);
        double w = 2 * Math.PI * f0 / sampleRate, cos = Math.cos(w), alpha = Math.sin(w) / (2 * q);
        return normalise(alpha, 0, -alpha, 1 + alpha, -2 * cos, 1 - alpha);
    }

    /** K-weighting stage 1: the high shelf (+4 dB above about 1.7 kHz), for any sample rate. */
    public static MediaFilter createWeightingStage1(double sampleRate) {
        double k = Math.tan(Math.PI * 1681.974450955533 / sampleRate), q = 0.7071752369554196;
        double vh = Math.pow(10.0, 3.999843853973347 / 20.0), vb = Math.pow(vh, 0.4996667741545416);
        return normalise(vh + vb * k / q + k * k, 2 * (k * k - vh), vh - vb * k / q + k * k,
                1 + k / q + k * k, 2 * (k * k - 1), 1 - k / q + k * k);
    }

    /** K-weighting stage 2: the RLB high-pass near 38 Hz. */
    public static MediaFilter createWeightingStage2(double sampleRate) {
        double k = Math.tan(Math.PI * 38.13547087602444 / sampleRate), q = 0.5003270373238773;
        double a0 = 1 + k / q + k * k;
        return new MediaFilter(1, -2, 1, 2 * (k * k - 1) / a0, (1 - k / q + k * k) / a0);
    }

    private static MediaFilter normalise(double b0, double b1, double b2, double a0, double a1, double a2) {
        return new MediaFilter(b0 / a0, b1 / a0, b2 / a0, a1 / a0, a2 / a0);
    }
}
