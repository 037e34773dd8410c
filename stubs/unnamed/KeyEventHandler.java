/*
 * Stand-in for media3's media-button handler: a press waits as pending until it is handled; handle
 * finishes it and keeps its timing (press time, when it was posted, the event's own time).
 */
package unnamed;

public class KeyEventHandler {
    public Object session;
    public Object pending;
    public boolean doubleTap;
    public long pressTime;
    public Long postedTime;
    public long eventTime;

    public void handle(boolean doubleTap, long pressTime, Long postedTime, long eventTime) {
        pending = null;
        this.doubleTap = doubleTap;
        this.pressTime = pressTime;
        this.postedTime = postedTime;
        this.eventTime = eventTime;
    }
}
