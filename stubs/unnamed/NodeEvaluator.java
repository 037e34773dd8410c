/*
 * Stands in for jsoup's Evaluator: a test of an element within the tree under root. A node that
 * is not an element never matches.
 */
package unnamed;

public abstract class NodeEvaluator {
    public abstract boolean matches(Element root, Element element);

    public boolean matchesNode(Element root, Node node) {
        return node instanceof Element && matches(root, (Element) node);
    }
}
