/*
 * Stand-in for media3's MediaMetadata.Builder.
 */
package unnamed;

/**
 * Fields; media3 uses setters.
 */
public final class MediaMetadataBuilder {
    public CharSequence title;
    public CharSequence artist;
    public CharSequence albumTitle;
    public Boolean isBrowsable;
    public Boolean isPlayable;
    public Integer mediaType;
}
