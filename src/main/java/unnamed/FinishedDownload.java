/* One finished download as the notification shows it: its id, title and subtitle text. */
package unnamed;

public final class FinishedDownload {

    public final String id;
    public final String title;
    public final String text;

    public FinishedDownload(String id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }
}
