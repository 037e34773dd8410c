/* Stand-in for Flutter's MessageCodec: a message turned into bytes for a channel and back. */
package unnamed;

import java.nio.ByteBuffer;

public interface ByteBufferCodec {
    ByteBuffer encode(Object message);

    Object decode(ByteBuffer message);
}
