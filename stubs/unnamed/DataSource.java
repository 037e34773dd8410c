/*
 * Stands in for media3's DataSource: opened on a DataSpec, read in chunks (-1 at the end) and
 * closed.
 */
package unnamed;

public interface DataSource {
    long open(DataSpec dataSpec) throws ContentException;

    int read(byte[] buffer, int offset, int length) throws ContentException;

    void close() throws SourceException;
}
