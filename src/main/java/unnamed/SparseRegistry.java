/*
 * Bundles a field number and tag count, both fixed at construction, with five separate SparseArray
 * tables that start empty. It also holds two mutable references, listener and handler, which stay
 * null until something assigns them.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseRegistry {

    public final int fieldNumber;
    public final int tagCount;
    public final SparseArray intEntries;
    public final SparseArray longEntries;
    public final SparseArray stringEntries;
    public final SparseArray boolEntries;
    public final SparseArray messageEntries;
    public ChangeListener listener;
    public MessageHandler handler;

    public SparseRegistry(int fieldNumber, int tagCount) {

        this.fieldNumber = fieldNumber;
        this.tagCount = tagCount;
        intEntries = new SparseArray<>();
        longEntries = new SparseArray<>();
        stringEntries = new SparseArray<>();
        boolEntries = new SparseArray<>();
        messageEntries = new SparseArray<>();
    }
}
