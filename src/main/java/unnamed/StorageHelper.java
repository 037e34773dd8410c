/* The type of a MainActivity field that no code sets or calls. */
package unnamed;

public final class StorageHelper {
}
