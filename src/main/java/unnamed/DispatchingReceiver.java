/*
 * A broadcast receiver whose work is chosen by kind. 5: PipScreenController's PIP_TOGGLE, the
 * play/pause action of the picture-in-picture window, sent to Dart as "pipToggle".
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DispatchingReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public DispatchingReceiver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 5 -> ((PipScreenController) target).methodChannel.invokeMethod("pipToggle", null, null);
        }
    }
}
