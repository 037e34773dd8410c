/*
 * Converts between Strings and ByteBuffers with a UTF-8 charset, mapping null to null in both
 * directions; encode and decode only cast and delegate to the static helpers.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class Utf8MessageCodec implements ByteBufferCodec {
  public static final Utf8MessageCodec INSTANCE = new Utf8MessageCodec();
  public static final Charset utf8 = Charset.forName("UTF8");

  public Utf8MessageCodec() {}

  /** Decodes a byte buffer into the UTF-8 string it holds. */
  public static String decodeUtf8(ByteBuffer message) {
    if (message == null) {
      return null;
    }

    int offset;
    byte[] bytes;
    // length is taken before any read, because get below consumes the remaining bytes.
    int length = message.remaining();
    if (message.hasArray()) {
      bytes = message.array();
      // An array-backed buffer is decoded from its backing array without copying; other buffers
      // are first copied into a new array.
      offset = message.arrayOffset();
    } else {
      bytes = new byte[length];
      message.get(bytes);
      offset = 0;
    }
    return new String(bytes, offset, length, utf8);
  }

  /** Encodes a string as UTF-8. */
  public static ByteBuffer encodeUtf8(String message) {
    if (message == null) {
      return null;
    }
    byte[] bytes = message.getBytes(utf8);
    // The buffer is sized from the encoded bytes, not the character count, since a non-ASCII
    // character takes several bytes; for example, "é" becomes 2 bytes.
    ByteBuffer encoded = ByteBuffer.allocateDirect(bytes.length);
    encoded.put(bytes);
    return encoded;
  }

  @Override
  public ByteBuffer encode(Object message) {
    return encodeUtf8((String) message);
  }

  @Override
  public Object decode(ByteBuffer message) {
    return decodeUtf8(message);
  }
}
