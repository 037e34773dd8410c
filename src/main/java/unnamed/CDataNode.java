/*
 * Text node written as a CDATA section with node name "#cdata". Every clone method goes through
 * cloneText and casts the copy back to CDataNode.
 */
package unnamed;

public final class CDataNode extends TextNode {
    public CDataNode(String text) {
        super(text);
    }

    @Override
    public final TextNode cloneText() {
        return ((CDataNode)super.cloneText());
    }

    @Override
    public final Object clone() {
        return ((CDataNode)super.cloneText());
    }

    @Override
    public final Node cloneNode() {
        return ((CDataNode)super.cloneText());
    }

    @Override
    public final String nodeName() {
        return "#cdata";
    }

    @Override
    public final void outerHtmlHead(StringBuilder accum, OutputSettings settings) {
        // The whole text is written unchanged between the opening and closing CDATA markers.
        accum.append("<![CDATA[").append(this.getWholeText()).append("]]>");
    }
}
