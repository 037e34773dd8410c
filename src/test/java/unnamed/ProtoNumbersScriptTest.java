/*
 * Tests for an unknown-field schema of protocol buffer messages, number parsing and rounding,
 * UTF-8 message coding, request keys, built-ins in Rhino, the JavaScript engine in use, reached by
 * method index, and a reader over a hand-built FlatBuffers table.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.*;
import org.junit.Test;
import org.mozilla.javascript.NativeSymbol;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.typedarrays.*;

// Jobs 25, 26, 28 and 29: protocol buffers, numbers and text, script built-ins, emoji metadata.
public class ProtoNumbersScriptTest {
    public static class Msg extends ProtoMessage {
        public Builder newBuilderForType() { return () -> "built"; }
    }

    @Test
    public void unknownFieldSchemaSizesMergesAndMakesMessages() {
        UnknownFieldSchema schema = new UnknownFieldSchema(FfmpegEnvironment.INSTANCE, new Msg());
        Msg a = new Msg(), b = new Msg();
        FfmpegEnvironment.prepare(a).storeField(42, ByteString.copyFrom(new byte[10]));
        assertEquals(16, schema.getSerializedSize(a));
        a.unknownFields.memoizedSerializedSize = 9;
        // A memoized size is returned as it is, without recomputing from the stored field.
        assertEquals(9, schema.getSerializedSize(a));
        // Merging copies a's unknown fields into b, so equality and hash codes then agree.
        schema.mergeInto(a, b);
        assertTrue(schema.unknownFieldsEqual(a, b));
        assertEquals(schema.computeHashCode(a), schema.computeHashCode(b));
        assertTrue(schema.newInstance() instanceof Msg);
        // newInstance builds from the default instance's builder, here the lambda's "built".
        assertEquals("built", new UnknownFieldSchema(null, () -> () -> "built").newInstance());
    }

    @Test
    public void numbersAndText() {
        assertEquals(-42L, LongParser.parseLong("-42"));
        assertEquals(999999999L, LongParser.parseLong("999999999"));
        assertEquals(5L, LongParser.parseLong("+5"));
        assertEquals(-1234567890123L, LongParser.parseLong("-1234567890123"));
        assertThrows(NumberFormatException.class, () -> LongParser.parseLong("-"));
        assertThrows(NumberFormatException.class, () -> LongParser.parseLong("12a"));
        // An empty string is expected to fail with StringIndexOutOfBoundsException rather than
        // NumberFormatException.
        assertThrows(StringIndexOutOfBoundsException.class, () -> LongParser.parseLong(""));

        assertEquals(3, DoubleMath.log2(8.0));
        // Results round up: log2(10) ≈ 3.32 gives 4, and 3 × Double.MIN_VALUE ≈ 2^-1072.4 gives
        // -1072.
        assertEquals(4, DoubleMath.log2(10.0));
        assertEquals(-1072, DoubleMath.log2(3 * Double.MIN_VALUE));
        assertThrows(IllegalArgumentException.class, () -> DoubleMath.log2(0.0));
        assertTrue(DoubleMath.isIntegral(-3.0) && DoubleMath.isIntegral(1e300) && !DoubleMath.isIntegral(3.5));

        ByteBuffer encoded = Utf8MessageCodec.INSTANCE.encode("é€");
        // "é" takes 2 bytes and "€" takes 3, so the buffer position is 5. It must be flipped
        // before decoding.
        assertEquals(5, encoded.position());
        assertEquals("é€", Utf8MessageCodec.INSTANCE.decode(encoded.flip()));
        assertNull(Utf8MessageCodec.decodeUtf8(null));

        LocalizedRequestKey key = new LocalizedRequestKey("k", true, null, "en-US", true);
        assertTrue(key.sameAs(new LocalizedRequestKey("k", true, null, "en-US", true)));
        // The language tag is compared case by case, so "en-us" differs.
        assertFalse(key.sameAs(new LocalizedRequestKey("k", true, null, "en-us", true)));
        // A tag written with an underscore is rejected.
        assertThrows(IllegalArgumentException.class, () -> new LocalizedRequestKey("k", true, null, "en_US", true));
    }

    static Object call(int index, Object thisObj, Object... args) {
        // Each call builds a dispatcher for the given method index and passes no context or scope.
        return new NativeCallDispatcher(index).call(null, null, (Scriptable) thisObj, args);
    }

    @Test
    public void scriptBuiltInsAndEmojiMetadata() {
        NativeSymbol symbol = (NativeSymbol) call(28, null, "k");
        // Index 28 returns the same symbol for the same key, and index -1 gives back that symbol's
        // key.
        assertSame(symbol, call(28, null, "k"));
        assertEquals("k", call(-1, null, symbol));
        NativeDataView view = new NativeDataView(new NativeArrayBuffer(8), 0, 8);
        call(13, view, 0, 0x01020304);
        // Index 13 writes the int at offset 0, and index 5 reads it back.
        assertEquals(0x01020304, call(5, view, 0));
        assertEquals(4, call(2, view, 3));
        assertEquals(true, call(0, null, view));
        // Index 18 returns the string wrapped in double quotes.
        assertEquals("\"a\"", call(18, null, "a"));
        assertEquals(2.5, new DoubleMapper().applyAsDouble("2.5"), 0);

        ByteBuffer buf = ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(0, 12);                      // root table at 12
        buf.putShort(4, (short) 8);             // its vtable: the item vector (slot 6) at +4
        buf.putShort(10, (short) 4);
        buf.putInt(12, 8).putInt(16, 4);        // vtable at 4, vector at 20
        buf.putInt(20, 1).putInt(24, 24);       // one item, its table at 48
        buf.putShort(28, (short) 18);           // item vtable: id (slot 4) at +4, codepoints (16) at +8
        buf.putShort(32, (short) 4).putShort(44, (short) 8);
        buf.putInt(48, 20).putInt(52, 0x1F600).putInt(56, 4);
        buf.putInt(60, 2).putInt(64, 0x1F600).putInt(68, 0xFE0F);
        EventChannelBridge repo = new EventChannelBridge(25);
        repo.itemList = FlatItemList.root(buf);
        FlatTableReader reader = new FlatTableReader(repo, 0);
        // The reader is at item 0, and its second codepoint is 0xFE0F.
        assertEquals(0xFE0F, reader.getCodepoint(1));
        // toString prints the id and codepoints in lowercase hex.
        assertTrue(reader.toString().endsWith(", id:1f600, codepoints:1f600 fe0f "));
    }
}
