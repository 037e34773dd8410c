/* Stand-in for media3's check of session commands every session takes (its own "androidx.media3.session." actions). */
package unnamed;

public final class Strings {
    private Strings() {
    }

    public static boolean isSupported(String action) {
        return action.startsWith("androidx.media3.session.");
    }
}
