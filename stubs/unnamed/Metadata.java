/*
 * Stands in for media3's Metadata.Entry: one entry of the metadata read from a media file.
 */
package unnamed;

public interface Metadata {
}
