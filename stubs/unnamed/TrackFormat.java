/* Stand-in for media3's Format, as far as a track list shows it. */
package unnamed;

public final class TrackFormat {
    public final String sampleMimeType;
    public final String label;
    public final String language;
    public final int width;
    public final int height;
    public final int rotationDegrees;

    public TrackFormat(String sampleMimeType, String label, String language, int width, int height,
            int rotationDegrees) {
        this.sampleMimeType = sampleMimeType;
        this.label = label;
        this.language = language;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only these six fields, whereas media3's Format.equals also compares its other
        // fields, such as id and bitrates.
        return o instanceof TrackFormat f && java.util.Objects.equals(sampleMimeType, f.sampleMimeType)
                && java.util.Objects.equals(label, f.label) && java.util.Objects.equals(language, f.language)
                && width == f.width && height == f.height && rotationDegrees == f.rotationDegrees;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(sampleMimeType, label, language, width, height, rotationDegrees);
    }
}
