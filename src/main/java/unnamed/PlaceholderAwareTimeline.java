/*
 * Forwarding timeline that hides one window uid and one period uid behind fixed values. The chosen
 * period uid is reported as the shared PLACEHOLDER object, and the chosen window uid as
 * Window.SINGLE_WINDOW_UID. getIndexOfPeriod maps PLACEHOLDER back to the real uid, so uids handed
 * out by this timeline can be looked up again. If periodUid is null, periods whose uid is null are
 * also reported as PLACEHOLDER.
 */
package unnamed;

import java.util.Objects;

public final class PlaceholderAwareTimeline extends ForwardingTimeline {
    public static final Object PLACEHOLDER = new Object();
    public final Object windowUid;
    public final Object periodUid;

    public PlaceholderAwareTimeline(Timeline timeline, Object windowUid, Object periodUid) {
        super(timeline);
        this.windowUid = windowUid;
        this.periodUid = periodUid;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // The identity comparison matches only the shared PLACEHOLDER instance. With a null
        // periodUid, PLACEHOLDER is passed through unchanged.
        if(PLACEHOLDER == uid) {
            Object replacement = this.periodUid;
            if(replacement != null) {
                uid = replacement;
            }
        }

        return this.timeline.getIndexOfPeriod(uid);
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        this.timeline.getPeriod(periodIndex, period, setIds);
        // The uid is replaced only when ids were requested; otherwise the period keeps the value
        // the wrapped timeline filled in.
        if(Objects.equals(period.uid, this.periodUid) && setIds) {
            period.uid = PlaceholderAwareTimeline.PLACEHOLDER;
        }

        return period;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        Object uid = this.timeline.getUidOfPeriod(periodIndex);
        return Objects.equals(uid, this.periodUid) ? PlaceholderAwareTimeline.PLACEHOLDER : uid;
    }

    @Override
    public final Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        this.timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
        if(Objects.equals(window.uid, this.windowUid)) {
            window.uid = Window.SINGLE_WINDOW_UID;
        }

        return window;
    }
}
