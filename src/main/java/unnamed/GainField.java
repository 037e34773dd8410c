/*
 * Holds one gain value unpacked from a 16-bit word together with its name and originator codes,
 * with value equality over all three.
 */
package unnamed;

public final class GainField {
    /** The name code (1..7). */
    public final int name;
    /** The originator code (0..7). */
    public final int originator;
    public final float gain;

    /**
     * The parameter order is gain, name, originator, unlike the field order.
     */
    public GainField(float gain, int name, int originator) {
        this.name = name;
        this.originator = originator;
        this.gain = gain;
    }

    /** Decodes a 16-bit word; null when its name code is 0. */
    public static GainField decode(int word) {
        // Bits 13-15 give the name, bits 10-12 the originator, bit 9 the sign and bits 0-8 the
        // magnitude in tenths; for 0x2205 that is name 1, originator 0, gain -0.5. A zero
        // magnitude gives +0.0 even with the sign bit set.
        int name = (word >> 13) & 0x7;
        if (name == 0) {
            return null;
        }
        int gainRaw = word & 0x1FF;
        int sign = ((word & 0x200) != 0) ? -1 : 1;
        int originator = (word >> 10) & 0x7;
        return new GainField(gainRaw * sign / 10.0f, name, originator);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GainField)) return false;
        GainField other = (GainField) obj;
        return name == other.name
                && originator == other.originator
                && Float.compare(this.gain, other.gain) == 0;
    }

    @Override
    public int hashCode() {
        return (name * 31 + originator) * 31 + Float.hashCode(gain);
    }

    @Override
    public String toString() {
        return "GainField{name=" + name + ", originator=" + originator + ", gain=" + gain + '}';
    }

}
