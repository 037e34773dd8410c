/*
 * Stand-in for media3's media-button handler: a press waits as pending until it is handled; handle
 * finishes it and keeps its timing (press time and the event's own time).
 */
package unnamed;

public class KeyEventHandler {
    public Object session;
    public Object pending;
    public long pressTime;
    public long eventTime;

    public void handle(boolean doubleTap, long pressTime, Long postedTime, long eventTime) {
        pending = null;
        this.pressTime = pressTime;
        this.eventTime = eventTime;
    }
}
