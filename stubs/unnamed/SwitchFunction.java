/*
 * Stands in for several merged one-method functions, chosen by kind. Kind 12, the one in use,
 * gives a node's outer HTML.
 */
package unnamed;

import java.util.function.Function;

public final class SwitchFunction implements Function {
    public final int kind;

    public SwitchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 12:
                return ((Node) o).outerHtml();
            default:
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}
