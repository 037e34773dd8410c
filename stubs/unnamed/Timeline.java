/*
 * Stand-in for media3's Timeline, here the playlist form the stand-in player builds: one window
 * and one period per item, with the period uid equal to the window uid. EMPTY has neither.
 */
package unnamed;

import java.util.List;

public class Timeline {
    public static final Timeline EMPTY = new Timeline(List.of());

    public final List<MediaItem> items;

    public Timeline(List<MediaItem> items) {
        this.items = items;
    }

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public int getWindowCount() {
        return items.size();
    }

    public int getPeriodCount() {
        return items.size();
    }

    public final Window getWindow(int windowIndex, Window window) {
        return getWindow(windowIndex, window, 0L);
    }

    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        window.uid = getUidOfPeriod(windowIndex);
        window.mediaItem = items.get(windowIndex);
        return window;
    }

    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        period.uid = setIds ? getUidOfPeriod(periodIndex) : null;
        return period;
    }

    public int getIndexOfPeriod(Object uid) {
        for (int i = 0; i < getPeriodCount(); i++) {
            if (getUidOfPeriod(i).equals(uid)) return i;
        }
        return -1;
    }

    // An item's uid is its media id joined with its index, so repeated ids stay distinct.
    public Object getUidOfPeriod(int periodIndex) {
        return items.get(periodIndex).mediaId + "#" + periodIndex;
    }
}
