/* Stand-in for emoji2's MetadataItem: one emoji's table (id, codepoints, ...) in the metadata buffer. */
package unnamed;

public class FlatItem extends FlatTable {
}
