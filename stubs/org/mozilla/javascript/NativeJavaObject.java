/* Stand-in for Rhino's wrapper of a Java object; a is its conversion to a primitive script value. */
package org.mozilla.javascript;

public class NativeJavaObject implements Scriptable {
    public Object javaObject;

    // Numbers, booleans and strings stay as they are; any other object becomes its string.
    public static Object a(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object value = ((NativeJavaObject) thisObj).javaObject;
        return value instanceof Number || value instanceof Boolean || value instanceof String ? value : String.valueOf(value);
    }
}
