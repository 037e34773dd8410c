/*
 * Stand-in for androidx.core's IconCompat: wraps a platform android.graphics.drawable.Icon.
 * mType is -1 (unknown: ask the Icon) or Icon.TYPE_RESOURCE; mObj1 is always the Icon.
 */
package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.drawable.Icon;

public class IconCompat {

    public int mType;
    public Object mObj1;

    private IconCompat(int type, Icon icon) {
        mType = type;
        mObj1 = icon;
    }

    public static IconCompat createWithResource(Context context, int resId) {
        return new IconCompat(Icon.TYPE_RESOURCE, Icon.createWithResource(context, resId));
    }

    public static IconCompat createFromIcon(Icon icon) {
        return new IconCompat(-1, icon);
    }

    public int getResId() {
        return ((Icon) mObj1).getResId();
    }

    public Icon toIcon() {
        return (Icon) mObj1;
    }
}
