/*
 * Renders character content wrapped in CDATA markers when converted to text.
 */
package unnamed;

public final class CdataSection extends CharacterNode {
    @Override
    public String toString() {
        return "<![CDATA[" + content.asText() + "]]>";
    }
}
