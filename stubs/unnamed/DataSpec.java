/*
 * Stands in for media3's DataSpec, what a DataSource is opened on; the files only pass it along.
 */
package unnamed;

public final class DataSpec {
}
