/*
 * One active download as the progress notification shows it: its id, title, text and percent (-1
 * when unknown); every field is set once by the constructor.
 */
package unnamed;

public final class LabeledValue {

    public final String id;
    public final String title;
    public final String text;
    public final int percent;

    public LabeledValue(String id, String title, int percent, String text) {

        this.id = id;
        this.title = title;
        this.text = text;
        this.percent = percent;
    }
}
