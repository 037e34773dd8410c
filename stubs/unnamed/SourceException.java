/*
 * Stands in for media3's I/O exception for a data source failing to close.
 */
package unnamed;

import java.io.IOException;

public class SourceException extends IOException {
}
