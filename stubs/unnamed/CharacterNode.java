/*
 * Stands in for an XML tree's character-data node: content collects its characters.
 */
package unnamed;

public abstract class CharacterNode {
    public final Content content = new Content();

    public static final class Content {
        public final StringBuilder chars = new StringBuilder();

        public String asText() {
            return chars.toString();
        }
    }
}
