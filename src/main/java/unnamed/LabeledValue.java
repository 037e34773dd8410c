/*
 * Immutable record grouping a key, a value, a label and an integer index; every field is set once
 * by the constructor.
 */
package unnamed;

public final class LabeledValue {

    public final String key;
    public final String value;
    public final String label;
    public final int index;

    public LabeledValue(String key, String value, int index, String label) {

        this.key = key;
        this.value = value;
        this.label = label;
        this.index = index;
    }
}
