/*
 * Stands in for media3's I/O exception for a resource that cannot be reached.
 */
package unnamed;

import java.io.IOException;

public class ResourceException extends IOException {
}
