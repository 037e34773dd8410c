/*
 * Stands in for media3's I/O exception for a failure to decrypt what was read.
 */
package unnamed;

import java.io.IOException;

public class CryptoException extends IOException {
}
