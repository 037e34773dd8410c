/* The localized texts of the download notifications: action titles, texts and channel names. */
package unnamed;

public final class NotificationLabels {

    public final String pause;
    public final String cancel;
    public final String pauseAll;
    public final String complete;
    /** A format with one %d for the number of active downloads. */
    public final String several;
    public final String channelProgress;
    public final String channelDone;

    public NotificationLabels(String pause, String cancel, String pauseAll, String complete,
                              String several, String channelProgress, String channelDone) {
        this.pause = pause;
        this.cancel = cancel;
        this.pauseAll = pauseAll;
        this.complete = complete;
        this.several = several;
        this.channelProgress = channelProgress;
        this.channelDone = channelDone;
    }
}
