/*
 * Stand-in for media3's MediaMetadata: the descriptive fields of an item.
 */
package unnamed;

import java.util.Objects;

public final class MediaMetadata {
    public static final MediaMetadata EMPTY = new MediaMetadata(new MediaMetadataBuilder());

    public final CharSequence title;
    public final CharSequence artist;
    public final CharSequence albumTitle;
    public final Boolean isBrowsable;
    public final Boolean isPlayable;
    public final Integer mediaType;

    public MediaMetadata(MediaMetadataBuilder builder) {
        title = builder.title;
        artist = builder.artist;
        albumTitle = builder.albumTitle;
        isBrowsable = builder.isBrowsable;
        isPlayable = builder.isPlayable;
        mediaType = builder.mediaType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaMetadata m && Objects.equals(title, m.title)
                && Objects.equals(artist, m.artist) && Objects.equals(albumTitle, m.albumTitle)
                && Objects.equals(isBrowsable, m.isBrowsable) && Objects.equals(isPlayable, m.isPlayable)
                && Objects.equals(mediaType, m.mediaType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, artist, albumTitle);
    }
}
