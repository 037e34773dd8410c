/*
 * Stand-in for FlatBuffers' Table (emoji2's metadata is a flat buffer): a table at position in
 * buffer, whose fields are found through its vtable.
 */
package unnamed;

import java.nio.ByteBuffer;

public class FlatTable {
    public ByteBuffer buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;

    // A field's offset from the table's start, or 0 when the vtable is too short to hold it.
    public int fieldOffset(int vtableOffset) {
        return vtableOffset < vtableSize ? buffer.getShort(vtableStart + vtableOffset) : 0;
    }
}
