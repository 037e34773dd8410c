/* Stand-in for Rhino's typed-array base; J converts a script value to a number as the arrays store it. */
package org.mozilla.javascript.typedarrays;

import org.mozilla.javascript.Scriptable;

public abstract class NativeTypedArrayView implements Scriptable {
    // undefined (null) and unparseable text give NaN; booleans 1 or 0; blank text 0.
    public static double J(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        if (value instanceof CharSequence) {
            String text = value.toString().trim();
            try {
                return text.isEmpty() ? 0 : Double.parseDouble(text);
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }
}
