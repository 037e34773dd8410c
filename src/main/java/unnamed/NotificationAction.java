package unnamed;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;

/**
 * Holds one notification action: its icon, title, intent and flags, with extras starting as an
 * empty Bundle. The constructor works out the icon's type when IconCompat reports -1, by asking
 * the wrapped platform icon. It stores a resource id only for resource icons. The title is
 * shortened by NotificationBuilder.limitLength, and both showsUserInterface and
 * allowGeneratedReplies end up true.
 */
public final class NotificationAction {
    public final Bundle extras;
    public final CharSequence title;
    public boolean showsUserInterface = true;
    public final PendingIntent actionIntent;
	public final boolean allowGeneratedReplies;
	public IconCompat icon;
	public int iconResId;

	public NotificationAction(IconCompat icon, CharSequence title, PendingIntent actionIntent) {
		extras = new Bundle();
		showsUserInterface = true;
		this.icon = icon;
		if (icon != null) {
			int type = icon.mType;
			// Unknown type: ask the wrapped platform icon
			if (type == -1) {
				Object iconObject = icon.mObj1;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					type = IconTypeHelper.getType(iconObject);
				} else {
					try {
						// Before API 28 getType is not public API, so it is called by reflection.
						// Any reflection failure is logged and leaves type -1, so no resource id
						// is stored.
						type = (Integer) iconObject.getClass().getMethod("getType").invoke(iconObject);
					} catch (IllegalAccessException e) {
						Log.e("IconCompat", "Unable to get icon type " + iconObject, e);
						type = -1;
					} catch (InvocationTargetException e) {
						Log.e("IconCompat", "Unable to get icon type " + iconObject, e);
						type = -1;
					} catch (NoSuchMethodException e) {
						Log.e("IconCompat", "Unable to get icon type " + iconObject, e);
						type = -1;
					}
				}
			}
			// Resource icons also keep their resource id
			if (type == Icon.TYPE_RESOURCE) {
				// For any other type, iconResId keeps its default of 0.
				this.iconResId = icon.getResId();
			}
		}
		this.title = NotificationBuilder.limitLength(title);
		this.actionIntent = actionIntent;
		this.allowGeneratedReplies = true;
		this.showsUserInterface = true;
	}

}
