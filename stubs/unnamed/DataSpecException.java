/*
 * Stands in for media3's I/O exception for a DataSpec that cannot be served.
 */
package unnamed;

import java.io.IOException;

public class DataSpecException extends IOException {
}
