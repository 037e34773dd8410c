package unnamed;

import java.util.function.Predicate;

/**
 * Predicate that tests candidates against a fixed root through NodeEvaluator: kind 0 tests
 * any Node with matchesNode, and every other kind uses matches on an Element.
 */
public final class FilterPredicate implements Predicate {
    public final NodeEvaluator filter;
    public final Element root;
    public final int kind;

    public FilterPredicate(NodeEvaluator filter, Element root, int kind) {
        this.kind = kind;
        this.filter = filter;
        this.root = root;
    }

    @Override
    public boolean test(Object o) {
        return switch (this.kind) {
            case 0 -> filter.matchesNode(root, (Node) o);
            // Any nonzero kind casts o to Element, so a plain Node throws ClassCastException here.
            default -> filter.matches(root, (Element) o);
        };
    }
}
