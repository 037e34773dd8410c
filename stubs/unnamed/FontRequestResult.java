/* Stand-in for emoji2's FontRequestEmojiCompatConfig: holds the loader that fetches the font. */
package unnamed;

public class FontRequestResult {
    public final Object provider;

    public FontRequestResult(Object provider) {
        this.provider = provider;
    }
}
