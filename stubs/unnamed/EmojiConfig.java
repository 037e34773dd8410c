/* Stand-in for emoji2's background loader settings: the context fonts are looked up in. */
package unnamed;

import android.content.Context;

public class EmojiConfig {
    public Context context;
}
