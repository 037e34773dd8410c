/*
 * Stands in for jsoup's Element: a tag with child nodes, written as its opening tag, its children
 * and its closing tag.
 */
package unnamed;

import java.util.ArrayList;

public class Element extends Node {
    public final String tagName;
    public ArrayList<Node> childNodes = new ArrayList<>();

    public Element(String tagName) {
        this.tagName = tagName;
    }

    // Moves child from any parent it has to the end of this element's children.
    public Element appendChild(Node child) {
        child.remove();
        child.parentNode = this;
        childNodes.add(child);
        return this;
    }

    @Override
    public void outerHtmlHead(StringBuilder accum, OutputSettings settings) {
        accum.append('<').append(tagName).append('>');
    }

    @Override
    public void outerHtml(StringBuilder accum, OutputSettings settings) {
        outerHtmlHead(accum, settings);
        for (Node child : childNodes) {
            child.outerHtml(accum, settings);
        }
        accum.append("</").append(tagName).append('>');
    }

    public Element deepCopy() {
        return (Element) cloneNode();
    }

    @Override
    public Node cloneNode() {
        Element copy = (Element) super.cloneNode();
        copy.childNodes = new ArrayList<>();
        for (Node child : childNodes) {
            copy.appendChild(child.cloneNode());
        }
        return copy;
    }
}
