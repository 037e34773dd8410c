/*
 * Stand-in for media3's MediaMetadata: the descriptive fields of an item that are shown or checked.
 */
package unnamed;

import java.util.Objects;

public final class MediaMetadata {
    public static final MediaMetadata EMPTY = new MediaMetadata(new MediaMetadataBuilder());

    public final CharSequence title;
    public final CharSequence artist;
    public final Boolean isBrowsable;
    public final Boolean isPlayable;

    /**
     * Unlike media3, the builder's album title and media type are dropped here.
     */
    public MediaMetadata(MediaMetadataBuilder builder) {
        title = builder.title;
        artist = builder.artist;
        isBrowsable = builder.isBrowsable;
        isPlayable = builder.isPlayable;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaMetadata m && Objects.equals(title, m.title)
                && Objects.equals(artist, m.artist) && Objects.equals(isBrowsable, m.isBrowsable)
                && Objects.equals(isPlayable, m.isPlayable);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, artist);
    }
}
