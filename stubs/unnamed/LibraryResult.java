/*
 * Stand-in for media3's LibraryResult: a result code (0 ok, negative errors), when it was made
 * and its value (valueType 2: one item, 3: a list, 4: none).
 */
package unnamed;

import android.os.SystemClock;

import com.google.common.base.Preconditions;

public final class LibraryResult {
    public final int resultCode;
    public final long completionTimeMs;
    public final Object params;
    public final Object sessionError;
    public final Object value;
    public final int valueType;

    public LibraryResult(int resultCode, long completionTimeMs, Object params, Object sessionError,
            Object value, int valueType) {
        this.resultCode = resultCode;
        this.completionTimeMs = completionTimeMs;
        this.params = params;
        this.sessionError = sessionError;
        this.value = value;
        this.valueType = valueType;
    }

    public static LibraryResult ofError(int errorCode) {
        return new LibraryResult(errorCode, SystemClock.elapsedRealtime(), null, null, null, 4);
    }

    /** A library item needs an id and must say whether it is browsable and playable. */
    public static void verifyMediaItem(MediaItem item) {
        Preconditions.checkArgument(!item.mediaId.isEmpty(), "mediaId must not be empty");
        Preconditions.checkArgument(item.mediaMetadata.isBrowsable != null, "mediaMetadata must specify isBrowsable");
        Preconditions.checkArgument(item.mediaMetadata.isPlayable != null, "mediaMetadata must specify isPlayable");
    }
}
