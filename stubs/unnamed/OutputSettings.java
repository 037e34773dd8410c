/*
 * Stands in for jsoup's Document.OutputSettings, handed to every node as it is written out; the
 * nodes here write plain HTML and read no setting.
 */
package unnamed;

public final class OutputSettings {
}
