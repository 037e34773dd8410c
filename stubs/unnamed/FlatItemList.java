/* Stand-in for emoji2's MetadataList: the root table of the metadata buffer, holding the item vector. */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FlatItemList extends FlatTable {
    // The list at the root of a buffer: its first int is the offset of the root table.
    public static FlatItemList root(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        FlatItemList list = new FlatItemList();
        list.buffer = buffer;
        list.position = buffer.getInt(buffer.position()) + buffer.position();
        list.vtableStart = list.position - buffer.getInt(list.position);
        list.vtableSize = buffer.getShort(list.vtableStart);
        return list;
    }
}
