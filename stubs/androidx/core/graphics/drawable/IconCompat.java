/*
 * Stand-in for androidx.core's IconCompat made from a platform android.graphics.drawable.Icon:
 * mType is -1 (unknown: ask the Icon) and mObj1 is the Icon.
 */
package androidx.core.graphics.drawable;

import android.graphics.drawable.Icon;

public class IconCompat {

    public int mType = -1;
    public Object mObj1;

    public static IconCompat createFromIcon(Icon icon) {
        IconCompat compat = new IconCompat();
        compat.mObj1 = icon;
        return compat;
    }

    public int getResId() {
        return ((Icon) mObj1).getResId();
    }

    public Icon toIcon() {
        return (Icon) mObj1;
    }
}
