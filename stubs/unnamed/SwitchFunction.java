/*
 * Stands in for several merged one-method functions, chosen by kind. Only kind 12 is made: it
 * gives a node's outer HTML.
 */
package unnamed;

import java.util.function.Function;

public final class SwitchFunction implements Function {
    public SwitchFunction(int kind) {
    }

    @Override
    public Object apply(Object o) {
        return ((Node) o).outerHtml();
    }
}
