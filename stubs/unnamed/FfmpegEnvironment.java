/*
 * Stand-in for youtubedl-android's FFmpeg set-up. The real one unpacks the packaged ffmpeg
 * libraries into the given directory; here the directory and its usr/lib are made, no more.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class FfmpegEnvironment {
    // Lock for the one-time set-up.
    public static final FfmpegEnvironment INSTANCE = new FfmpegEnvironment();
    public static boolean initialized;
    public static File binDir;

    public static void initFfmpeg(Context context, File ffmpegDir) throws InitializationException {
        PythonEnvironment.makeDir(new File(ffmpegDir, "usr/lib"));
    }
}
