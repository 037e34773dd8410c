/* Stand-in for Rhino's JSON object: h is JSON.parse, i is JSON.stringify (values as org.json has them). */
package org.mozilla.javascript;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class NativeJSON {
    public static Object h(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        try {
            return new JSONTokener(String.valueOf(args[0])).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("SyntaxError: " + e.getMessage());
        }
    }

    public static Object i(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object value = JSONObject.wrap(args.length > 0 ? args[0] : null);
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
