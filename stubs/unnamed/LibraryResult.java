/*
 * Stand-in for media3's LibraryResult: a result code (0 ok, negative errors) and its value (one
 * item, a list or none).
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class LibraryResult {
    public final int resultCode;
    public final Object value;

    public LibraryResult(int resultCode, long completionTimeMs, Object params, Object sessionError,
            Object value, int valueType) {
        this.resultCode = resultCode;
        this.value = value;
    }

    public static LibraryResult ofError(int errorCode) {
        return new LibraryResult(errorCode, 0L, null, null, null, 4);
    }

    /** A library item needs an id and must say whether it is browsable and playable. */
    public static void verifyMediaItem(MediaItem item) {
        Preconditions.checkArgument(!item.mediaId.isEmpty(), "mediaId must not be empty");
        Preconditions.checkArgument(item.mediaMetadata.isBrowsable != null, "mediaMetadata must specify isBrowsable");
        Preconditions.checkArgument(item.mediaMetadata.isPlayable != null, "mediaMetadata must specify isPlayable");
    }
}
