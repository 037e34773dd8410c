/* Stand-in for media3's SessionCommand: a custom action (code 0) with its extras. */
package unnamed;

import android.os.Bundle;

public final class QueueItem {
    public final int code;
    public final String action;

    public QueueItem(String action, Bundle extras) {
        this.code = 0;
        this.action = action;
    }
}
