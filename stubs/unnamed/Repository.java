/*
 * Stand-in for media3's MediaPeriodQueueTracker: the queue of media periods, the playing, reading
 * and current ones and the period options; nothing here reads the timeline it is updated with.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

public class Repository {
    public ImmutableList<MediaSource> tracks = ImmutableList.of();
    public MediaSource playing;
    public MediaSource reading;
    public MediaSource current;
    public Period options = new Period();

    // The player is in the playing period when it is queued, else in the queue's first.
    public static MediaSource resolve(PlayerImpl player, ImmutableList<MediaSource> queue, MediaSource playing, Period period) {
        if (queue.contains(playing)) return playing;
        return queue.isEmpty() ? null : queue.get(0);
    }

    public void update(Timeline timeline) {
    }
}
