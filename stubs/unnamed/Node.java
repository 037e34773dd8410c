/*
 * Stands in for jsoup's Node: a node of an HTML tree that knows its parent element and writes
 * itself out as HTML.
 */
package unnamed;

public abstract class Node implements Cloneable {
    public Element parentNode;

    public abstract void outerHtmlHead(StringBuilder accum, OutputSettings settings);

    // Element adds its children and closing tag after the head.
    public void outerHtml(StringBuilder accum, OutputSettings settings) {
        outerHtmlHead(accum, settings);
    }

    public String outerHtml() {
        StringBuilder accum = new StringBuilder();
        outerHtml(accum, new OutputSettings());
        return accum.toString();
    }

    // Takes this node out of its parent's children.
    public void remove() {
        if (parentNode != null) {
            parentNode.childNodes.remove(this);
            parentNode = null;
        }
    }

    // Puts in at this node's place among its parent's children; a detached node has no place.
    public void replaceWith(Node in) {
        Element parent = parentNode;
        if (parent != null) {
            in.remove();
            parent.childNodes.set(parent.childNodes.indexOf(this), in);
            in.parentNode = parent;
            parentNode = null;
        }
    }

    // A copy with no parent; Element copies its children too.
    public Node cloneNode() {
        try {
            Node copy = (Node) super.clone();
            copy.parentNode = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
