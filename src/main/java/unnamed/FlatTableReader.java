/*
 * Reads one table entry of a binary buffer that uses offset tables. getReader aims a per-thread
 * FlatItem at the entry's slot in the bridge's item list, and the field readers then follow
 * offsets from there. Every read repositions that shared reader, so a value must be taken from it
 * before the next getReader call on the same thread.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class FlatTableReader {

  /**
   * One reader per thread avoids an allocation on every read and keeps threads from moving each
   * other's position.
   */
  public static final ThreadLocal<FlatItem> readerCache = new ThreadLocal<>();

  public final EventChannelBridge repo;
  public final int tableIndex;

  public FlatTableReader(EventChannelBridge repo, int tableIndex) {
    this.repo = repo;
    this.tableIndex = tableIndex;
  }

  // Reads one entry of the codepoint vector stored in field slot 16.
  public final int getCodepoint(int vectorIndex) {
    FlatTable reader = getReader();
    int offset = reader.fieldOffset(16);
    // An absent field reads as 0, never as an exception.
    if (offset == 0) return 0;
    ByteBuffer buffer = reader.buffer;
    int vector = offset + reader.position;
    // The field holds a relative offset to a length-prefixed int vector. With position 100 and
    // field offset 8, vector is 108; if the int there is 20, elements start at 132, and index 2 is
    // read at 140.
    return buffer.getInt(vectorIndex * 4 + (buffer.getInt(vector) + vector + 4));
  }

  // Positions the thread's cached reader on this entry of the repo's item list.
  public final FlatItem getReader() {
    ThreadLocal<FlatItem> cache = readerCache;
    FlatItem reader = cache.get();
    if (reader == null) {
      reader = new FlatItem();
      cache.set(reader);
    }
    FlatTable list = (FlatItemList) repo.itemList;
    int offset = list.fieldOffset(6);
    // When the item list has no vector, the cached reader comes back with whatever position it
    // last had.
    if (offset == 0) return reader;
    int vectorField = offset + list.position;
    int vector = list.buffer.getInt(vectorField) + vectorField + 4;
    int element = tableIndex * 4 + vector;
    int indirect = list.buffer.getInt(element) + element;
    ByteBuffer buffer = list.buffer;
    reader.buffer = buffer;
    if (buffer != null) {
      reader.position = indirect;
      // The table's first int is the signed distance back to its vtable, whose first short gives
      // the vtable's size.
      int vtableStart = reader.vtableStart = indirect - buffer.getInt(indirect);
      reader.vtableSize = reader.buffer.getShort(vtableStart);
      return reader;
    }
    reader.position = 0;
    reader.vtableStart = 0;
    reader.vtableSize = 0;
    return reader;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(super.toString());
    sb.append(", id:");
    FlatTable reader = getReader();
    int offset = reader.fieldOffset(4);
    int id = offset == 0 ? 0 : reader.buffer.getInt(offset + reader.position);
    sb.append(Integer.toHexString(id));
    sb.append(", codepoints:");
    reader = getReader();
    offset = reader.fieldOffset(16);
    int length = 0;
    if (offset != 0) {
      int vector = offset + reader.position;
      vector += reader.buffer.getInt(vector);
      // Only the vector's length prefix is read here; each element is fetched again through
      // getCodepoint, which repositions the reader itself.
      length = reader.buffer.getInt(vector);
    }
    for (int index = 0; index < length; ++index) {
      sb.append(Integer.toHexString(getCodepoint(index)));
      sb.append(" ");
    }
    return sb.toString();
  }
}
