/*
 * Stands in for jsoup's TextNode: text in an HTML tree, written with &, < and > escaped.
 */
package unnamed;

public class TextNode extends Node {
    public String text;

    public TextNode(String text) {
        this.text = text;
    }

    public String getWholeText() {
        return text;
    }

    // A copy of the same class, which subclasses cast back to their own type.
    public TextNode cloneText() {
        return (TextNode) super.cloneNode();
    }

    @Override
    public Node cloneNode() {
        return cloneText();
    }

    public String nodeName() {
        return "#text";
    }

    @Override
    public void outerHtmlHead(StringBuilder accum, OutputSettings settings) {
        accum.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    }
}
