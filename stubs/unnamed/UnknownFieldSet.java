/*
 * Stand-in for protobuf's UnknownFieldSetLite: the fields a message did not know, as parallel tag
 * and value arrays. EMPTY is shared and immutable; a message gets its own set before adding.
 */
package unnamed;

import java.util.Arrays;

public final class UnknownFieldSet {
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(new int[0], new Object[0], false);

    public int count;
    public int[] tags;
    public Object[] objects;
    public int memoizedSerializedSize = -1;
    public boolean isMutable;

    /**
     * Public here, whereas protobuf keeps this constructor private behind a newInstance factory.
     */
    public UnknownFieldSet() {
        this(new int[8], new Object[8], true);
    }

    private UnknownFieldSet(int[] tags, Object[] objects, boolean isMutable) {
        this.tags = tags;
        this.objects = objects;
        this.isMutable = isMutable;
    }

    public void storeField(int tag, Object value) {
        if (!isMutable) throw new UnsupportedOperationException();
        // Grows to 2n+1 here, whereas protobuf grows by about half, to at least eight entries.
        if (count == tags.length) {
            tags = Arrays.copyOf(tags, count * 2 + 1);
            objects = Arrays.copyOf(objects, count * 2 + 1);
        }
        tags[count] = tag;
        objects[count++] = value;
        memoizedSerializedSize = -1;
    }

    public void mergeFrom(UnknownFieldSet other) {
        for (int i = 0; i < other.count; i++) storeField(other.tags[i], other.objects[i]);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UnknownFieldSet)) return false;
        UnknownFieldSet set = (UnknownFieldSet) other;
        return count == set.count && Arrays.equals(tags, 0, count, set.tags, 0, count)
                && Arrays.equals(objects, 0, count, set.objects, 0, count);
    }

    @Override
    public int hashCode() {
        int hash = 31 * 17 + count;
        hash = 31 * hash + Arrays.hashCode(Arrays.copyOf(tags, count));
        return 31 * hash + Arrays.hashCode(Arrays.copyOf(objects, count));
    }
}
