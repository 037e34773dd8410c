/* Stand-in for media3's Format, as far as a track list shows it. */
package unnamed;

public final class TrackFormat {
    public final String id;
    public final String sampleMimeType;
    public final String label;
    public final String language;
    public final int width;
    public final int height;
    public final int rotationDegrees;

    public TrackFormat(String id, String sampleMimeType, String label, String language,
            int width, int height, int rotationDegrees) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.label = label;
        this.language = language;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }
}
