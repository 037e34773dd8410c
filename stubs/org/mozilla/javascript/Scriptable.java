/* Stand-in for Rhino's Scriptable: any script object (this or scope of a call). */
package org.mozilla.javascript;

public interface Scriptable {
}
