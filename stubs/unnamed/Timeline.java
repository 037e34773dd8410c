/*
 * Stand-in for media3's Timeline, here the playlist form the stand-in player builds: one window
 * and one period per item, with the period uid equal to the window uid. EMPTY has neither.
 */
package unnamed;

import java.util.List;

public class Timeline {
    public static final Timeline EMPTY = new Timeline(List.of(), new long[0]);

    public final List<MediaItem> items;
    public final long[] durationsUs;

    public Timeline(List<MediaItem> items, long[] durationsUs) {
        this.items = items;
        this.durationsUs = durationsUs;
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
        window.durationUs = durationsUs[windowIndex];
        window.defaultPositionUs = 0L;
        window.firstPeriodIndex = window.lastPeriodIndex = windowIndex;
        return window;
    }

    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        Object uid = getUidOfPeriod(periodIndex);
        period.id = setIds ? uid : null;
        period.uid = setIds ? uid : null;
        period.windowIndex = periodIndex;
        period.durationUs = durationsUs[periodIndex];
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
