/*
 * Runs one of many small jobs chosen by an integer kind and reads up to three untyped arguments,
 * so one Runnable class can be posted to handlers and executors for audio teardown, media-store
 * deletion, plugin result delivery, font loading, player commands, future chaining and session
 * release. Each kind casts the three fields to the types that kind expects and then returns. Kind
 * 14 alone leaves the switch and runs the session-release steps after it. Kind 19 builds a kind 20
 * task for its error path and posts it to the main handler. Every throwable leaves run unchanged
 * through sneakyThrow.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import java.util.concurrent.Executor;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.media.metrics.LogSessionId;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;

public final class TaskDispatcher implements Runnable {
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * The kind selects the branch in run and fixes how the three arguments are cast, so a task
     * built with arguments that don't match its kind fails with ClassCastException when it runs.
     */
    public final int kind;

    // The origin is accepted but not kept; this always builds a kind 12 task.
    public TaskDispatcher(CommandOrigin origin, PlayerController controller, String mediaId, Bundle extras) {
        this.kind = 12;
        this.firstArg = controller;
        this.secondArg = mediaId;
        this.thirdArg = extras;
    }

    /**
     * Stores the arguments as given. Any int is accepted, and a kind with no case of its own falls
     * through to the default branch.
     */
    public TaskDispatcher(int kind, Object firstArg, Object secondArg, Object thirdArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public void run() {
        // This catch rethrows checked exceptions too, such as an IOException from getCanonicalFile
        // in kind 3, without wrapping them.
        try {
        switch (kind) {
            case 0:
                AudioTrack track = (AudioTrack) firstArg;
                Handler handler = (Handler) secondArg;
                Callback callback = (Callback) thirdArg;

                // The finally block still posts the callback and updates the shared counter when
                // flush or release throws.
                try {
                    track.flush();
                    track.release();
                } finally {
                    // The callback is posted only while the handler's looper thread is alive.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new DelayedRunnable(callback, 3));
                    }

                    // The counter is decremented under SharedExecutor.lock. When it reaches zero
                    // the shared executor is shut down and the shared reference is cleared.
                    synchronized (SharedExecutor.lock) {
                        if (--SharedExecutor.activeCount == 0) {
                            ExecutorService executor = SharedExecutor.executor;
                            executor.getClass();
                            executor.shutdown();
                            SharedExecutor.executor = null;
                        }
                    }
                }
                return;

            // Breaks out of the switch instead of returning, so kind 14 runs the session-release
            // code after the switch.
            case 14:
                break;

            case 1:
                WebViewPool reporter = (WebViewPool) firstArg;
                TabWebViewClient client = (TabWebViewClient) secondArg;
                String url = (String) thirdArg;

                // Sends one "report" event over the reporter's channel, with the tab index, the
                // fixed type and kind values, the url and an empty detail.
                Map<String, Object> args = new HashMap<>();

                args.put("tab", client.tabId);
                args.put("type", "found");
                args.put("kind", "request");
                args.put("url", url);
                args.put("detail", "");
                reporter.channel.invokeMethod("report", args, null);
                return;

            case 2:
                EventChannelBridge bridge = (EventChannelBridge) firstArg;
                PlayerImpl session = (PlayerImpl) secondArg;
                ItemCallback itemCallback = (ItemCallback) thirdArg;

                // The ItemRunnable is handed to Utils.postOrRun together with the session's
                // handler.
                Utils.postOrRun(session.handler, new ItemRunnable(bridge, itemCallback, 6));
                return;

            case 3:
                List<String> paths = (List<String>) firstArg;
                MediaStoreChannelHandler mediaStoreHandler = (MediaStoreChannelHandler) secondArg;
                MethodResult result = (MethodResult) thirdArg;

                ArrayList<Uri> uris = new ArrayList<>();
                DeleteResult deleteResult = new DeleteResult();
                // The flag starts true and can only become false. One path that fails the checks
                // leaves it false for the whole batch.
                deleteResult.done = true;

                for (String path : paths) {
                    Uri uri = null;

                    try {
                        // A lookup that throws counts the same as no match, and the path then goes
                        // through the file-deletion route below.
                        uri = mediaStoreHandler.findMediaUri(path);
                    } catch (Exception ignored) {
                    }

                    if (uri != null) {
                        uris.add(uri);
                        continue;
                    }

                    // Paths without a media-store URI are resolved to canonical form first, so
                    // ".." segments and links can't move them out of the checks below.
                    File canonicalFile = new File(path).getCanonicalFile();
                    Context context = mediaStoreHandler.activity;

                    File filesParent = context.getFilesDir().getParentFile();
                    File externalFilesDir = context.getExternalFilesDir(null);
                    // The external files directory may be null, and null entries are left out of
                    // validDirs.
                    File[] appDirs = {filesParent,
                            externalFilesDir != null ? externalFilesDir.getParentFile() : null};
                    ArrayList<File> validDirs = new ArrayList<>();

                    for (int i = 0; i < 2; ++i) {
                        File dirObj = appDirs[i];

                        if (dirObj != null) {
                            validDirs.add(dirObj);
                        }
                    }

                    // Only files inside the app's own directories may be deleted.
                    Iterator<File> iterator = validDirs.iterator();

                    // When the loop ends with no matching directory, canonicalFile is set to null
                    // and the path counts as not deleted.
                    while (true) {
                        if (!iterator.hasNext()) {
                            canonicalFile = null;
                            break;
                        }

                        File dir = iterator.next();
                        String canonicalStr = canonicalFile.getPath();
                        canonicalStr.getClass();

                        // The separator is appended so a sibling prefix doesn't match. With a
                        // directory "/d/app", "/d/app/files/x" passes, but "/d/application/x"
                        // fails because it does not start with "/d/app/".
                        if (canonicalStr.startsWith(dir.getCanonicalPath() + File.separator)) {
                            break;
                        }
                    }

                    // A file that passed the directory check counts as deleted when it is already
                    // missing or delete() returns true. Each path is tried, even after one fails.
                    deleteResult.done = canonicalFile != null
                            && (!canonicalFile.exists() || canonicalFile.delete()) && deleteResult.done;
                }

                // The collected URIs, the deletion flag and the caller's result go to the main
                // handler as a MultiTaskRunnable.
                mediaStoreHandler.mainHandler.post(new MultiTaskRunnable(mediaStoreHandler, uris, deleteResult, result, 2));
                return;

            case 4:
                DjAudioPlugin plugin = (DjAudioPlugin) firstArg;
                Object outcome = secondArg;
                MethodResult methodResult = (MethodResult) thirdArg;

                // Nothing is delivered once the plugin is released, so the result callback is
                // never answered in that case.
                if (plugin.released) {
                    return;
                }

                // The outcome is a kotlin Result. A null exception means success, and the value is
                // passed on as a map.
                Throwable throwable = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;

                if (throwable == null) {
                    methodResult.success((Map<String, Object>) outcome);
                } else {
                    String errorText = throwable.getMessage();

                    if (errorText == null) {
                        // Used when the throwable has no message, so error() always gets a
                        // non-null text.
                        errorText = "Fichier non décodable";
                    }

                    methodResult.error("analysis", errorText, null);
                }

                return;

            case 5:
                RequestKey key = (RequestKey) firstArg;
                ResultSink sink = (ResultSink) secondArg;
                Exception exception = (Exception) thirdArg;

                sink.onError(key.index, key.source, exception);
                return;

            case 6:
                RequestKey key2 = (RequestKey) firstArg;
                ResultSink sink2 = (ResultSink) secondArg;
                Response response = (Response) thirdArg;

                sink2.onResult(key2.index, key2.source, response);
                return;

            case 7:
                EmojiConfig emojiConfig = (EmojiConfig) firstArg;
                ResultCallback emojiCallback = (ResultCallback) secondArg;
                ThreadPoolExecutor emojiExecutor = (ThreadPoolExecutor) thirdArg;

                try {
                    // A null from loadProvider is turned into an exception that the catch below
                    // handles like any other failure.
                    FontRequestResult fontResult = FontProviderLoader.loadProvider(emojiConfig.context);

                    if (fontResult == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }

                    FontProvider fontProvider = (FontProvider) fontResult.provider;
                    FontProviderHolder holder = (FontProviderHolder) fontProvider;

                    // The executor is stored under the holder's lock before start, so the provider
                    // has it set when loading begins.
                    synchronized (holder.lock) {
                        holder.executor = emojiExecutor;
                    }

                    fontProvider.start(new ShutdownAfterCallback(emojiCallback, emojiExecutor));
                } catch (Throwable fontError) {
                    // On any failure the callback is told and the executor is shut down. On
                    // success the executor stays running for the ShutdownAfterCallback.
                    emojiCallback.onError(fontError);
                    emojiExecutor.shutdown();
                }

                return;

            case 8:
                Context context = (Context) firstArg;
                PlayerImpl exoHost = (PlayerImpl) secondArg;
                PlayerWrapper wrapper = (PlayerWrapper) thirdArg;

                // When create returns null, a warning is logged and neither the listener nor the
                // log session id is set.
                HostInfo info = HostInfo.create(context);

                if (info == null) {
                    Logger.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    return;
                }

                MetricsComponent component = exoHost.metrics;
                component.getClass();
                // The info is registered as a listener on the host's metrics component, and its
                // session id is then given to the wrapper's sink.
                component.listeners.add(info);
                LogSessionId logSessionId = info.getLogSessionId();

                // The sink is updated while holding the wrapper's monitor.
                synchronized (wrapper) {
                    MetricsSink metricsSink = wrapper.sink;
                    metricsSink.getClass();
                    metricsSink.setLogSessionId(logSessionId);
                }

                return;

            case 9:
                ListenableFuture future = (ListenableFuture) firstArg;
                ResultFuture watcher = (SettableResult) secondArg;
                MediaItem artworkItem = (MediaItem) thirdArg;

                Bitmap bitmap = null;

                try {
                    // The future is expected to be complete already. On cancellation or failure
                    // the error is logged and bitmap stays null.
                    bitmap = (Bitmap) Futures.getDone(future);
                } catch (CancellationException | ExecutionException bitmapError) {
                    Logger.error("MLSLegacyStub", "failed to get bitmap", bitmapError);
                }

                // The converted value is set even when bitmap is null, so the watcher always
                // completes.
                watcher.set(BitmapConverter.convert(artworkItem, bitmap));
                return;

            case 10:
                ItemHandler itemHandler = (ItemHandler) firstArg;
                MediaId mediaId = (MediaId) secondArg;
                String query = (String) thirdArg;

                EventChannelBridge itemBridge = itemHandler.bridge;
                MediaItem item = itemBridge.findItem(mediaId);

                // The query reaches the listener only when the item is found and isAllowed accepts
                // it for 50002.
                if (item != null && itemBridge.isAllowed(item, 50002)) {
                    itemHandler.listener.onQuery(item, query);
                }

                return;

            case 11:
                PlayerImpl playerSession = (PlayerImpl) firstArg;
                MediaItem item2 = (MediaItem) secondArg;
                String query2 = (String) thirdArg;

                playerSession.handleQuery(item2, query2);
                return;

            case 12:
                PlayerController playerController = (PlayerController) firstArg;
                String mediaId2 = (String) secondArg;
                Bundle extras = (Bundle) thirdArg;

                playerController.verifyApplicationThread();

                ControllerImpl player = playerController.impl;

                // A disconnected player gives CommandSet.EMPTY, so no match is found and only
                // Strings.isSupported can let the command through.
                CommandSet availableCommands = !player.isConnected() ? CommandSet.EMPTY : player.getCommands();
                Object match = null;
                Iterator commandIterator = availableCommands.commands.iterator();

                while (commandIterator.hasNext()) {
                    QueueItem candidate = (QueueItem) commandIterator.next();

                    // A command matches when its code is 0 and its action equals the media id. The
                    // first match ends the search.
                    if (candidate.code == 0 && candidate.action.equals(mediaId2)) {
                        match = candidate;
                        break;
                    }
                }

                if (match != null || Strings.isSupported(mediaId2)) {
                    QueueItem queueItem = new QueueItem(mediaId2, extras);
                    playerController.verifyApplicationThread();

                    ListenableFuture sentFuture;

                    // Connection is checked again at send time. When disconnected, the future is
                    // already complete with ErrorState(-100) and is not sent.
                    if (player.isConnected()) {
                        sentFuture = player.send(queueItem, extras);
                    } else {
                        sentFuture = Futures.immediateFuture(new ErrorState(-100));
                    }

                    ErrorMapper errorMapper = new ErrorMapper(mediaId2, 5);
                    Executor executor = MoreExecutors.directExecutor();
                    // The listener runs on DirectExecutor, so it runs on whichever thread
                    // completes the future, or at once if the future is already done.
                    sentFuture.addListener(new ListenerWrapper(sentFuture, errorMapper, 0), executor);
                }

                return;

            case 13:
                PlayerHolder playerHolder = (PlayerHolder) firstArg;
                TrackSelection trackSelection = (TrackSelection) secondArg;
                MediaSource mediaSource = (MediaSource) thirdArg;

                MetricsComponent metrics = playerHolder.metrics;
                List<MediaSource> sources = trackSelection.getSources();
                Repository repository = metrics.repository;
                PlayerImpl metricsPlayer = metrics.defaults;

                metricsPlayer.getClass();
                // The track list is replaced on every run with a copy of the selection's sources.
                repository.tracks = ImmutableList.copyOf(sources);

                // With sources present, the first one becomes playing and mediaSource becomes
                // reading. A null mediaSource fails here. With no sources, both keep their
                // previous values.
                if (!sources.isEmpty()) {
                    repository.playing = sources.get(0);
                    mediaSource.getClass();
                    repository.reading = mediaSource;
                }

                // current is resolved from the player only while it is unset. An existing value
                // is kept even after the sources change.
                if (repository.current == null) {
                    repository.current = Repository.resolve(metricsPlayer, repository.tracks, repository.playing, repository.options);
                }

                repository.update(metricsPlayer.getCurrentTimeline());
                return;

            case 15:
                KeyEventHandler keyEventHandler = (KeyEventHandler) firstArg;
                MediaItem mediaItem = (MediaItem) secondArg;
                KeyEvent keyEvent = (KeyEvent) thirdArg;

                PlayerImpl session2 = (PlayerImpl) keyEventHandler.session;

                // An accepted item has its key event dispatched. Otherwise action 1 is dispatched
                // for the item's id with an ActionTask.
                if (session2.accepts(mediaItem)) {
                    session2.dispatchKey(keyEvent, false, false);
                } else {
                    Dispatcher dispatcher = session2.dispatcher;
                    MediaId itemId = mediaItem.id;
                    itemId.getClass();
                    dispatcher.getClass();
                    dispatcher.dispatch(1, new ActionTask(dispatcher, 0), itemId, true);
                }

                // pending is cleared after either path, but not when a dispatch throws.
                keyEventHandler.pending = null;
                return;

            case 16:
                PlayerImpl playerSession2 = (PlayerImpl) firstArg;
                Request request2 = (Request) thirdArg;

                // A released session neither refreshes nor delivers the request.
                if (!playerSession2.isReleased()) {
                    playerSession2.refreshState();
                    Requests.deliver(playerSession2.registry, request2);
                }

                return;

            case 17:
                SessionListener sessionListener = (SessionListener) firstArg;
                Pair<Integer, MediaSource> pair = (Pair<Integer, MediaSource>) secondArg;
                Response response2 = (Response) thirdArg;

                // Unpacks the pair as index first and source second for the owner's sink. Kind 18
                // does the same for errors.
                sessionListener.owner.sink.onResult(pair.first, pair.second, response2);
                return;

            case 18:
                SessionListener sessionListener2 = (SessionListener) firstArg;
                Pair<Integer, MediaSource> pair2 = (Pair<Integer, MediaSource>) secondArg;
                Exception exception2 = (Exception) thirdArg;

                sessionListener2.owner.sink.onError(pair2.first, pair2.second, exception2);
                return;

            case 19:
                DataLoader loader = (DataLoader) firstArg;
                Handler mainHandler = ((NewPipeMethodHandler) secondArg).mainHandler;
                MethodResult loaderResult = (MethodResult) thirdArg;

                try {
                    // load() runs on the thread executing this task. Success and failure are both
                    // posted to mainHandler.
                    Object data = loader.load();
                    mainHandler.post(new ResultRunnable(loaderResult, data, 3));
                } catch (Throwable loadError) {
                    String code;
                    String message;

                    // Order matters: SocketTimeoutException and UnknownHostException are
                    // IOExceptions too, so they must be tested before the general IOException
                    // branch to get "slow" and "network" with their fixed messages.
                    if (loadError instanceof BlockedException) {
                        code = "blocked";
                        message = "YouTube asks for a check";
                    } else if (loadError instanceof UnavailableException
                            || loadError instanceof PrivateVideoException
                            || loadError instanceof LiveStreamException) {
                        code = "unavailable";
                        message = loadError.getMessage();

                        if (message == null) {
                            message = "not available";
                        }
                    } else if (loadError instanceof SocketTimeoutException) {
                        code = "slow";
                        message = "YouTube took too long";
                    } else if (loadError instanceof UnknownHostException) {
                        code = "network";
                        message = "no connection";
                    } else if (loadError instanceof IOException) {
                        String throwableMessage = loadError.getMessage();

                        if (throwableMessage == null) {
                            throwableMessage = "network";
                        }

                        code = "network";
                        message = throwableMessage;
                    } else {
                        String throwableMessage = loadError.getMessage();
                        Object token = null;

                        // For other errors the message is the first token of the throwable's
                        // message, or the class's simple name when there is no message or no
                        // token. An IllegalStateException with a null message gives ("other",
                        // "IllegalStateException").
                        if (throwableMessage != null) {
                            TokenIterator tokenIterator = new TokenIterator(throwableMessage);

                            if (tokenIterator.hasNext()) {
                                token = tokenIterator.next();
                            }

                            String first = (String) token;

                            if (first == null) {
                                first = loadError.getClass().getSimpleName();
                            }

                            code = "other";
                            message = first;
                        } else {
                            code = "other";
                            message = loadError.getClass().getSimpleName();
                        }
                    }
                    ErrorInfo errorInfo = new ErrorInfo(code, message);

                    // The error is sent as a kind 20 task, so error() runs on the main handler
                    // like the success path.
                    mainHandler.post(new TaskDispatcher(20, loaderResult, errorInfo.code, errorInfo.message));
                }

                return;

            case 20:
                MethodResult errorCallback = (MethodResult) firstArg;
                String errorCode = (String) secondArg;
                String errorMessage = (String) thirdArg;

                // No details object is passed with the error.
                errorCallback.error(errorCode, errorMessage, null);
                return;

            case 21:
                ListenableFuture sourceFuture = (ListenableFuture) firstArg;
                ResultFuture outerFuture = (SettableResult) secondArg;
                Function mapper = (Function) thirdArg;

                Object value = null;

                try {
                    // The source future is expected to be done, and each way it can end is mapped
                    // onto the outer future.
                    value = Futures.getDone(sourceFuture);
                } catch (CancellationException cancelled) {
                    // Cancellation is passed on without interrupting, and the mapper is not
                    // called.
                    outerFuture.cancel(false);
                    return;
                } catch (ExecutionException executionException) {
                    // The execution wrapper is removed so the outer future fails with the real
                    // cause. The wrapper itself is used only when it has no cause.
                    Throwable cause = executionException.getCause();
                    Throwable error = cause != null ? cause : executionException;
                    outerFuture.setException(error);
                    return;
                } catch (RuntimeException | Error uncheckedError) {
                    outerFuture.setException(uncheckedError);
                    return;
                }

                try {
                    // Exceptions thrown by the mapper or by setFrom also fail the outer future
                    // instead of leaving run.
                    value = mapper.apply(value);
                    outerFuture.setFrom(value);
                } catch (Throwable mapperError) {
                    outerFuture.setException(mapperError);
                }

                return;

            default:
                // Reached by every kind without a case of its own, including out-of-range values.
                // The arguments are always treated as a settable result, a DelayedRunnable and an
                // ErrorState.
                ResultFuture outer = (SettableResult) firstArg;
                DelayedRunnable delayedRunnable = (DelayedRunnable) secondArg;
                ErrorState errorState = (ErrorState) thirdArg;

                try {
                    Object existing = outer.value;

                    // When the outer result already holds a Failure, nothing runs and nothing is
                    // set. Otherwise the runnable runs first and the error state is set
                    // afterwards.
                    if (!(existing instanceof Failure)) {
                        delayedRunnable.run();
                        outer.set(errorState);
                    }
                } catch (Throwable runError) {
                    outer.setException(runError);
                }

                return;
        }

        PlayerImpl releasingSession = (PlayerImpl) firstArg;
        AtomicBoolean atomicBoolean = (AtomicBoolean) secondArg;
        CountDownLatch countDownLatch = (CountDownLatch) thirdArg;

        // With a queued item, it is removed from the registry's pending map while holding that
        // map's lock and then unregistered. The stored entry is used when one was removed, and the
        // original item otherwise.
        QueuedItem queuedItem = releasingSession.queuedItem;

        if (queuedItem != null) {
            ControllerRegistry registry = releasingSession.registry;
            registry.ensureReady();
            synchronized (registry.pending) {
                Object removed = registry.pending.remove(queuedItem);

                if (removed != null) {
                    queuedItem = (QueuedItem) removed;
                }

                registry.delegate.unregister(queuedItem);
            }
        }

        // compareAndSet lets only the first task that shares this flag release the dispatcher and
        // stub, so later runs skip the release.
        if (atomicBoolean.compareAndSet(false, true)) {
            releasingSession.dispatcher.release();
            releasingSession.stub.release();
        }

        // The latch is counted down whether or not this run did the release, so a thread waiting
        // on it can go on. It is skipped only if an earlier step throws.
        countDownLatch.countDown();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and removed at runtime, so the original throwable is thrown as it
        // is and the return type only satisfies the compiler.
        throw (T) thrown;
    }
}
