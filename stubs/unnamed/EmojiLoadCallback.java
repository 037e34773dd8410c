/* Stand-in for emoji2's MetadataRepoLoaderCallback: told when the emoji font has loaded or failed. */
package unnamed;

public interface EmojiLoadCallback {
    void onLoaded(Object metadata);

    void onFailed(Throwable throwable);
}
