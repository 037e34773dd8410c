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

    // Merged here by R8: protobuf's unknown-field schema. The message's unknown fields, first
    // given a set of their own when they still share the immutable EMPTY one.
    public static UnknownFieldSet prepare(Object message) {
        ProtoMessage proto = (ProtoMessage) message;
        if (proto.unknownFields == UnknownFieldSet.EMPTY) proto.unknownFields = new UnknownFieldSet();
        return proto.unknownFields;
    }
}
