/* Stand-in for media3's MimeTypes: maps alias MIME types to the one media3 uses. */
package unnamed;

import java.util.Locale;

public final class MimeTypes {
    public static String normalizeMimeType(String mimeType) {
        if (mimeType == null) return null;
        mimeType = mimeType.toLowerCase(Locale.ROOT);
        return switch (mimeType) {
            case "audio/x-flac" -> "audio/flac";
            case "audio/mp3" -> "audio/mpeg";
            case "audio/x-wav" -> "audio/wav";
            default -> mimeType;
        };
    }
}
