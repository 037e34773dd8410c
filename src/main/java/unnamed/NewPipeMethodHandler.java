/*
 * Serves method calls on the "org.zentetra.media/newpipe" channel. The constructor builds the
 * channel and registers this object; onMethodCall dispatches by method name. "search" trims the
 * query and clamps its limit with RangesKt.coerceIn, and "resolve" checks the video id against an
 * 11-character pattern. Both hand the work to a two-thread pool shared by every instance, together
 * with the reply object result, and unknown methods get result.notImplemented().
 */
package unnamed;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NewPipeMethodHandler implements MethodCallHandler {
    public static final MergedObject logger = new MergedObject(29);

    public static final PatternHolder VIDEO_ID_PATTERN = new PatternHolder("^[A-Za-z0-9_-]{11}$");
    /**
     * The pool is static, so all handlers share these two threads: at most two searches or
     * resolves run at once, and the rest queue.
     */
    public static final ExecutorService workerPool = Executors.newFixedThreadPool(2);
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();

    public static volatile boolean initialized = false;

    /**
     * An expire query parameter is multiplied by 1000 and returned without adding nowMillis. When
     * the parameter is absent or StringsKt.toLongOrNull gives null, the result is nowMillis plus five hours, that
     * is 18,000,000 ms.
     */
    public static long computeExpiry(long nowMillis, String url) {
        Uri uri = Uri.parse(url);
        String expireSeconds = uri.getQueryParameter("expire");
        if (expireSeconds != null) {
            Long seconds = StringsKt.toLongOrNull(expireSeconds);
            if (seconds != null) {
                return seconds * 1000L;
            }
        }
        return nowMillis + 3600000L * 5;
    }

    public final MethodChannel channel;

    public final Handler mainHandler;

    public NewPipeMethodHandler(BinaryMessenger messenger) {
        this.channel = new MethodChannel(messenger, "org.zentetra.media/newpipe");
        mainHandler = new Handler(Looper.getMainLooper());
        // setMethodCallHandler is called last, so both fields are already set before this object is handed to
        // the channel.
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (call.method) {
            case "search": {
                String rawQuery = call.argument("query");
                String query = null;
                if (rawQuery != null) {
                    // Strip leading and trailing whitespace and space characters
                    int end = rawQuery.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    while (start <= end) {
                        char c = rawQuery.charAt(!startFound ? start : end);
                        boolean blank = Character.isWhitespace(c) || Character.isSpaceChar(c);
                        if (!startFound) {
                            if (!blank) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else {
                            if (!blank) {
                                break;
                            }
                            end--;
                        }
                    }
                    query = rawQuery.subSequence(start, end + 1).toString();
                }
                query = query == null ? "" : query;
                Number limitArg = call.argument("limit");
                // A missing limit defaults to 20 before RangesKt.coerceIn is applied with the bounds 1 and 30.
                final int limit = RangesKt.coerceIn(limitArg != null ? limitArg.intValue() : 20, 1, 30);
                // An empty query is answered at once with EmptyList.INSTANCE, and no background work starts.
                if (query.length() == 0) {
                    result.success(EmptyList.INSTANCE);
                    return;
                }

                // The task, this handler and result go into a kind 19 TaskDispatcher, so the reply
                // comes from that dispatcher rather than from here.
                workerPool.execute(new TaskDispatcher(19, new SearchTask(this, query, limit), this, result));
                break;
            }
            case "resolve": {
                String videoId = call.argument("videoId");
                videoId = videoId == null ? "" : videoId;
                // The pattern accepts exactly 11 characters drawn from letters, digits, underscore
                // and hyphen. A null id becomes "" and so is rejected.
                if (!VIDEO_ID_PATTERN.pattern.matcher(videoId).matches()) {
                    result.error("unavailable", "this is not a valid video id", null);
                    return;
                }

                final boolean clip = Intrinsics.areEqual(call.argument("clip"), Boolean.TRUE);
                final boolean fresh = Intrinsics.areEqual(call.argument("fresh"), Boolean.TRUE);

                workerPool.execute(new TaskDispatcher(19, new ResolveTask(this, videoId, clip, fresh), this, result));
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }
}
