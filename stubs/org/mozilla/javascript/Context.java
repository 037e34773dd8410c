/* Stand-in for Rhino's Context, the running script's state; the built-ins here only pass it along. */
package org.mozilla.javascript;

public class Context {
}
