/* Stand-in for Rhino's Callable: a function scripts can call. */
package org.mozilla.javascript;

public interface Callable {
    Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args);
}
