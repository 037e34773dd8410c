/*
 * Stand-in for youtubedl-android's YoutubeDL set-up. The real one unpacks the packaged Python and
 * copies the yt-dlp script; here the directories it sets up are made, no more.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class PythonEnvironment {
    // Lock for the one-time set-up.
    public static final PythonEnvironment INSTANCE = new PythonEnvironment();
    public static boolean initialized;
    public static File binDir;

    public static void initPython(Context context, File pythonDir) throws InitializationException {
        makeDir(new File(pythonDir, "usr/lib"));
    }

    public static void initYtDlp(Context context, File ytdlpDir) throws InitializationException {
        makeDir(ytdlpDir);
    }

    static void makeDir(File dir) throws InitializationException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new InitializationException("failed to create " + dir);
        }
    }
}
