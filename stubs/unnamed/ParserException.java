/*
 * Stands in for media3's I/O exception for malformed media data.
 */
package unnamed;

import java.io.IOException;

public class ParserException extends IOException {
}
