/* Stand-in for protobuf's ExtensionRegistryLite; only passed around here. */
package unnamed;

public class ExtensionRegistry {
}
