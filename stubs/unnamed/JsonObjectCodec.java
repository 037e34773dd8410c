/* Stand-in for Flutter's JSONMessageCodec: messages as UTF-8 JSON text (org.json values). */
package unnamed;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonObjectCodec implements ByteBufferCodec {
    public static final JsonObjectCodec INSTANCE = new JsonObjectCodec();

    @Override
    public ByteBuffer encode(Object message) {
        if (message == null) return null;
        Object wrapped = JSONObject.wrap(message);
        return Utf8MessageCodec.encodeUtf8(wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped));
    }

    @Override
    public Object decode(ByteBuffer message) {
        if (message == null) return null;
        try {
            JSONTokener tokener = new JSONTokener(Utf8MessageCodec.decodeUtf8(message));
            Object value = tokener.nextValue();
            if (tokener.more()) throw new IllegalArgumentException("Invalid JSON");
            return value;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
