/* Stand-in for protobuf's CodedOutputStream: the wire-format size computations. */
package unnamed;

public final class CodedOutput {
    // A tag is the field number shifted past the three wire-type bits, written as a varint.
    public static int computeTagSize(int fieldNumber) {
        return computeUInt32SizeNoTag(fieldNumber << 3);
    }

    // Seven bits per varint byte: 1 to 5 bytes.
    public static int computeUInt32SizeNoTag(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    // Tag, length varint and the bytes themselves.
    public static int computeBytesSize(int fieldNumber, ByteString value) {
        return computeTagSize(fieldNumber) + computeUInt32SizeNoTag(value.size()) + value.size();
    }
}
