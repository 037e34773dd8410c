/*
 * Stands in for media3's I/O exception for a data source failing to open or read.
 */
package unnamed;

import java.io.IOException;

public class ContentException extends IOException {
}
