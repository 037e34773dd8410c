/* Stand-in for protobuf's ByteString: an immutable run of bytes, compared by content. */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class ByteString implements Serializable {
    public static final ByteString EMPTY = new ByteString(new byte[0]);

    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(byte[] bytes) {
        return new ByteString(bytes.clone());
    }

    public int size() {
        return bytes.length;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteString && Arrays.equals(bytes, ((ByteString) other).bytes);
    }

    @Override
    public int hashCode() {
        // Unlike protobuf, whose hash starts from the length, this is Arrays.hashCode.
        return Arrays.hashCode(bytes);
    }
}
