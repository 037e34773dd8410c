/* Stand-in for the player media3's analytics queue tracker reads: its current timeline. */
package unnamed;

public class Defaults {
    public Timeline timeline = Timeline.EMPTY;

    public Timeline getState() {
        return timeline;
    }
}
