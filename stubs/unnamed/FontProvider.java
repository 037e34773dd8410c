/* Stand-in for emoji2's MetadataRepoLoader: starts loading the emoji font. */
package unnamed;

public interface FontProvider {
    void start(ShutdownAfterCallback callback);
}
