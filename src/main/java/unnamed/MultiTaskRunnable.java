/*
 * Bundles many unrelated deferred jobs into one Runnable type. The kind code set by the
 * constructor picks a branch of run(), and the four untyped slots owner, payload, extra and
 * callback carry that branch's arguments, which the branch casts back to concrete types. Because
 * each constructor decides which argument lands in which slot, a constructor and its branch must
 * agree on slot order, or the casts throw ClassCastException at run time. Some branches chain
 * onward by posting another runnable to a mainHandler, as kind 0 does with kind 1. Kinds 5 and 15
 * fan in and act only once a shared counter reaches the item count.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import kotlin.Result;

import org.zentetra.media.MainActivity;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Kinds 0 to 20 have their own cases, and every other value,
     * negatives included, falls through to the saveToDownloads default.
     */
    public final int kind;
    /**
     * The four slots are typed Object so that one class can serve every kind. Their meaning
     * differs per kind and is fixed by the constructor used, so read each branch together with the
     * constructor that sets its kind.
     */
    public final Object owner;
    public final Object extra;
    public final Object callback;
    public final Object payload;
    /** Kind 9's search query, for which the four slots leave no room. */
    public String query;

    @Override
    public void run() {
        // This local shadows the payload field; the branches read the field through this.payload
        // and keep the cast value here.
        String payload;
        switch (this.kind) {
            case 0: {
                MediaStoreChannelHandler handler = (MediaStoreChannelHandler) this.owner;
                payload = (String) this.payload;
                MethodResult result = (MethodResult) this.callback;
                String title = (String) this.extra;

                // uri stays null if the lookup throws, and that null is still posted so the caller
                // is always answered; kind 1 then passes Boolean.FALSE to result.success.
                Uri uri = null;
                try {
                    uri = handler.findMediaUri(payload);
                } catch (Exception ignored) {
                }
                // This is the Uri-first constructor, which sets kind 1. The title from this job's
                // extra slot becomes that job's payload, and so becomes the chooser title at the
                // createChooser call.
                handler.mainHandler.post(new MultiTaskRunnable(uri, result, handler, title));
                return;
            }
            case 1: {
                Uri uri = (Uri) this.extra;
                payload = (String) this.payload;
                MainActivity activity = ((MediaStoreChannelHandler) this.owner).activity;
                MethodResult result = (MethodResult) this.callback;

                if (uri == null) result.success(Boolean.FALSE);
                else {
                    // A null MIME type from the resolver falls back to the wildcard type, so the
                    // share intent can still be matched.
                    String type = activity.getContentResolver().getType(uri);
                    Intent intent = new Intent("android.intent.action.SEND")
                            .setType(type != null ? type : "*/*")
                            .putExtra("android.intent.extra.STREAM", uri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // startActivity can throw, for example when no activity can handle the
                    // chooser. Any exception becomes Boolean.FALSE instead of escaping run().
                    try {
                        Intent chooser = Intent.createChooser(intent, payload);
                        activity.startActivity(chooser);
                        result.success(Boolean.TRUE);
                    } catch (Exception ignored) {
                        result.success(Boolean.FALSE);
                    }
                }
                return;
            }
            case 2:
                MediaStoreChannelHandler.deleteUris((MediaStoreChannelHandler) this.owner,
                        (ArrayList) this.payload,
                        (DeleteResult) this.extra,
                        (MethodResult) this.callback);
                return;
            case 3: {
                DjAudioPlugin plugin = (DjAudioPlugin) this.owner;
                String uriString = (String) this.payload;
                AtomicBoolean jobActive = (AtomicBoolean) this.extra;
                MethodResult result = (MethodResult) this.callback;

                Object value;
                // Catching Throwable wraps every failure, errors included, as a kotlin
                // Result.Failure. The outcome is therefore always posted to plugin.mainHandler as
                // a value rather than thrown on the current thread.
                try {
                    value = plugin.analyseUri(uriString, jobActive);
                } catch (Throwable e) {
                    value = new Result.Failure(e);
                }

                plugin.mainHandler.post(new TaskDispatcher(4, plugin, value, result));
                return;
            }
            case 4: {
                LooperHandler controllerFuture = (LooperHandler) this.owner;
                VideoPlayerPlugin videoPlayerPlugin = (VideoPlayerPlugin) this.payload;
                PendingCall pending = (PendingCall) this.extra;
                MethodResult result = (MethodResult) this.callback;

                try {
                    PlayerController controller = controllerFuture.get();
                    // Only the first controller obtained is installed and given the listener and
                    // surface. If one is already set, controller is not attached, but it is still
                    // handed to pending.run below.
                    if (videoPlayerPlugin.controller == null) {
                        videoPlayerPlugin.controller = controller;
                        controller.addListener(videoPlayerPlugin.playerListener);

                        TextureRegistry.SurfaceProducer producer = videoPlayerPlugin.surfaceProducer;
                        // The surface is attached only when a producer exists; otherwise the
                        // controller is installed without one.
                        if (producer != null) controller.setVideoSurface(producer.getSurface());
                    }

                    pending.run(controller);
                } catch (Exception e) {
                    videoPlayerPlugin.controllerFuture = null;
                    result.error("service_unavailable", e.getMessage(), null);
                }
                return;
            }
            case 5: {
                AtomicInteger completed = (AtomicInteger) this.owner;
                ImmutableList items = (ImmutableList) this.payload;
                ArrayList futures = (ArrayList) this.extra;
                SettableResult result = (SettableResult) this.callback;

                // Every completing future runs one of these jobs with the same counter. The atomic
                // increment means exactly one run sees the value equal to items.size() and builds
                // the list. With 3 items, the third run gets 3 and proceeds, while the first two
                // return having done nothing.
                if (completed.incrementAndGet() == items.size()) {
                    List<Object> results = new ArrayList<>();
                    // The loop keeps results aligned with items by index: a null future or a
                    // failed one still adds an entry, with a null bitmap.
                    for (int i = 0; i < futures.size(); i++) {
                        ListenableFuture future = (ListenableFuture) futures.get(i);
                        Bitmap bitmap = null;
                        if (future != null) {
                            try {
                                bitmap = (Bitmap) Futures.getDone(future);
                            } catch (CancellationException | ExecutionException e) {
                                Logger.error("MLSLegacyStub", "Failed to get bitmap", e);
                            }
                        }
                        results.add(BitmapConverter.convert((MediaItem) items.get(i), bitmap));
                    }
                    result.set(results);
                }
                return;
            }
            case 6: {
                vh0 session = (vh0) this.owner;
                String parentId = (String) this.payload;
                ok0 controllerInfo = (ok0) this.extra;
                Bundle args = (Bundle) this.callback;

                ai0 impl = session.l;
                i3 sessionStub = session.k;

                // An unknown controller ends the branch without any reply.
                zi0 controller = sessionStub.v(controllerInfo);
                if (controller == null) return;

                // The command runs only when sessionStub.G passes with 50001; otherwise nothing
                // happens.
                if (sessionStub.G(controller, 50001)) {
                    Bundle extras = BitmapConverter.toParams(impl.f, args);
                    impl.x(controller, parentId, extras);
                }
                return;
            }
            case 7: {
                vh0 session = (vh0) this.owner;
                ok0 controllerInfo = (ok0) this.extra;
                qd0 result = (qd0) this.callback;
                String query = (String) this.payload;

                i3 sessionStub = session.k;
                zi0 controller = sessionStub.v(controllerInfo);

                // Both rejection paths call result.e() and return before impl.C is reached.
                if (controller == null) {
                    result.e();
                    return;
                }

                if (!sessionStub.H(controller, new QueueItem(query, Bundle.EMPTY))) {
                    result.e();
                    return;
                }

                ai0 impl = session.l;
                impl.C(controller);

                ListenableFuture future = Futures.immediateFuture(new ErrorState(-6));

                future.addListener(new i5(future, result, 17), MoreExecutors.directExecutor());
                return;
            }
            case 8: {
                vh0 session = (vh0) this.owner;
                ok0 controllerInfo = (ok0) this.extra;
                be0 result = (be0) this.callback;
                String query = (String) this.payload;

                i3 sessionStub = session.k;
                zi0 controller = sessionStub.v(controllerInfo);

                // An unknown controller and a failed 50004 check both pass null to result.f and
                // stop there.
                if (controller == null) {
                    result.f(null);
                    return;
                }

                if (!sessionStub.G(controller, 50004)) {
                    result.f(null);
                    return;
                }

                ai0 impl = session.l;

                // impl.C(controller) is evaluated first. Its return value becomes the second
                // argument to impl.F.f, together with impl.E and the query.
                ListenableFuture itemFuture = impl.F.f(impl.E, impl.C(controller), query);

                itemFuture.addListener(new yh0(impl, itemFuture, controller, 0), new xh0(impl, 0));
                // itemFuture is chained through Utils.transformFutureAsync with an rh0 for this session.
                // th0 then forwards the chained future to result, running on the direct executor.
                SettableResult resultFuture = Utils.transformFutureAsync(itemFuture, new rh0(session, 0));
                resultFuture.addListener(new th0(resultFuture, result, 0),
                        MoreExecutors.directExecutor());

                return;
            }
            case 9: {
                vh0 session = (vh0) this.owner;
                // The kind 9 constructor stores controllerInfo in payload, result in extra, the
                // Bundle in callback and the query in its own field, unlike the kind 7 layout, so
                // the casts here follow that order.
                ok0 controllerInfo = (ok0) this.payload;
                qd0 result = (qd0) this.extra;
                Bundle data = (Bundle) this.callback;

                i3 sessionStub = session.k;
                zi0 controller = sessionStub.v(controllerInfo);

                // Three checks each end by passing null to result.f: an unknown controller, a
                // controller whose e field is not a uh0, and a failed 50005 check.
                if (controller == null) {
                    result.f(null);
                    return;
                }

                if (!(controller.e instanceof uh0)) {
                    result.f(null);
                    return;
                }

                if (!sessionStub.G(controller, 50005)) {
                    result.f(null);
                    return;
                }

                uh0 media = (uh0) controller.e;

                // media.l is changed only while holding media.j, so code that uses that list under
                // the same lock sees the add as one step.
                synchronized (media.j) {
                    media.l.add(new MergedObject(27));
                }

                Bundle params = BitmapConverter.toParams(session.l.f, data);
                session.l.v(controller, this.query, params);
                return;
            }
            case 10: {
                ai0 session = (ai0) this.owner;
                zi0 controller = (zi0) this.extra;
                String customCommand = (String) this.payload;
                nh0 commandCallback = (nh0) this.callback;

                // Redirection happens only when session.A is set and session.j returns true for
                // controller; otherwise the original controller is used unchanged.
                if (session.A && session.j(controller)) {
                    // Look for a matching controller first in h.f, then in g.d
                    zi0 systemUiController = null;
                    ImmutableList controllers = session.h.f.u();
                    for (int i = 0; i < controllers.size(); i++) {
                        zi0 candidate = (zi0) controllers.get(i);
                        if (ai0.l(candidate)) {
                            systemUiController = candidate;
                            break;
                        }
                    }
                    if (systemUiController == null) {
                        ImmutableList otherControllers = session.g.d.u();
                        for (int i = 0; i < otherControllers.size(); i++) {
                            zi0 candidate = (zi0) otherControllers.get(i);
                            if (ai0.l(candidate)) {
                                systemUiController = candidate;
                                break;
                            }
                        }
                    }

                    // If no candidate in either list passes ai0.l, the branch returns without
                    // calling session.d, so the custom command is dropped.
                    if (systemUiController == null) return;
                    controller = systemUiController;
                }

                session.d(controller, new bm(2, session, customCommand, commandCallback));
                return;
            }
            case 11: {
                ai0 session = (ai0) this.owner;
                SettableResult future = (SettableResult) this.extra;
                String parentId = (String) this.payload;
                zi0 controller = (zi0) this.callback;
                LibraryResult result = (LibraryResult) ai0.E(future);

                // session.B runs when ai0.E yields null or a result whose resultCode is nonzero. Only
                // a non-null result with resultCode 0 skips it.
                if (result == null || result.resultCode != 0)
                    session.B(controller, parentId);
                return;
            }
            case 12: {
                CommandOrigin notificationManager = (CommandOrigin) this.owner;
                String action = (String) this.payload;
                Bundle args = (Bundle) this.extra;
                PlayerController controller = (PlayerController) this.callback;

                // The work moves onto notificationManager.n instead of running here; action and args
                // travel with it in a TaskDispatcher.
                notificationManager.n.execute(new TaskDispatcher(notificationManager, controller, action, args));
                return;
            }
            case 13: {
                CommandOrigin notificationManager = (CommandOrigin) this.owner;
                LooperHandler playerFuture = (LooperHandler) this.payload;
                ni0 listener = (ni0) this.extra;
                ph0 session = (ph0) this.callback;

                try {
                    PlayerController player;
                    // A zero timeout means the future must already be complete. A pending one
                    // throws TimeoutException and lands in the catch.
                    player = playerFuture.get(0, TimeUnit.MILLISECONDS);

                    // listener.j.i runs before player.addListener receives the listener, and only when
                    // notificationManager.f returns true for session.
                    if (notificationManager.f(session))
                        listener.j.i(listener.k, false);

                    player.addListener(listener);
                } catch (
                        CancellationException | ExecutionException | InterruptedException |
                        TimeoutException ignored) {
                    // Any of the four failures passes session to notificationManager.j.j, and no
                    // listener is added.
                    notificationManager.j.j(session);
                }
                return;
            }
            case 14: {
                ai0 session = (ai0) this.owner;
                SettableResult result = (SettableResult) this.payload;
                zi0 controller = (zi0) this.extra;
                v6 request = (v6) this.callback;

                try {
                    // Only RuntimeException goes to result.setException; errors propagate out of run().
                    result.set(session.c(controller, request));
                } catch (RuntimeException e) {
                    result.setException(e);
                }
                return;
            }
            case 15: {
                lk0 legacyStub = (lk0) this.owner;
                AtomicInteger completed = (AtomicInteger) this.payload;
                ArrayList mediaItems = (ArrayList) this.extra;
                ArrayList futures = (ArrayList) this.callback;

                // This is the same fan-in as kind 5. Only the run whose increment reaches
                // mediaItems.size() builds the queue, with a null bitmap wherever a future is
                // missing or failed.
                if (completed.incrementAndGet() == mediaItems.size()) {
                    List<jj0> results = new ArrayList<>();
                    for (int i = 0; i < futures.size(); i++) {
                        ListenableFuture future = (ListenableFuture) futures.get(i);
                        Bitmap bitmap = null;
                        if (future != null) {
                            try {
                                bitmap = (Bitmap) Futures.getDone(future);
                            } catch (CancellationException | ExecutionException e) {
                                Logger.error("MediaSessionLegacyStub", "Failed to get bitmap", e);
                            }
                        }
                        sg0 metadata = BitmapConverter.convert((MediaItem) mediaItems.get(i), bitmap);
                        long queueId = i == -1 ? -1 : i;
                        results.add(new jj0(null, metadata, queueId));
                    }
                    ((nk0) legacyStub.n).o.C(results);
                }
                return;
            }
            case 16: {
                vh0 session = (vh0) this.owner;
                zi0 controller = (zi0) this.payload;
                AtomicReference resultHolder = (AtomicReference) this.extra;
                ConditionVariable done = (ConditionVariable) this.callback;

                ListenableFuture future = session.j.p(controller);

                ResultHolderCallback listener = new ResultHolderCallback(resultHolder, done, 4);
                Executor executor = MoreExecutors.directExecutor();

                // The listener is wrapped in a ListenerWrapper and runs on the direct executor when
                // the future from session.j.p completes.
                future.addListener(new ListenerWrapper(future, listener, 0),
                        executor);
                return;
            }
            case 17: {
                vh0 session = (vh0) this.owner;
                ok0 controllerInfo = (ok0) this.payload;
                zi0 controller = (zi0) this.extra;
                xi0 connectionResult = (xi0) this.callback;

                if (!session.j.k()) {
                    i3 sessionStub = session.k;
                    sessionStub.i(controllerInfo, controller, connectionResult.b,
                            connectionResult.c);
                }
                return;
            }
            case 18: {
                ai0 session = (ai0) this.owner;
                ll0 listener = (ll0) this.payload;
                zi0 controller = (zi0) this.extra;
                List mediaItems = (List) this.callback;

                // When session.k() is false, session.G() runs before listener.a, which receives
                // session.t, the controller and the items.
                if (!session.k()) {
                    session.G();

                    listener.a(session.t, controller, mediaItems);
                }
                return;
            }
            case 19: {
                ql0 registry = (ql0) this.owner;
                ai0 impl = (ai0) this.payload;
                zi0 controller = (zi0) this.extra;
                b30 remoteController = (b30) this.callback;

                // If impl.k() is true, the controller is removed from registry.e and the remote
                // controller is passed to wk1.n, with no future involved.
                if (impl.k()) {
                    registry.e.remove(controller);
                    wk1.n(remoteController);
                } else {
                    ListenableFuture future = impl.p(controller);

                    // The a2 fields are filled in before future.addListener receives the listener, so they
                    // are already set whenever the callback fires.
                    a2 listener = new a2();
                    listener.m = registry;
                    listener.j = controller;
                    listener.k = impl;
                    listener.l = remoteController;
                    gs executor = new gs(registry, 4);

                    future.addListener(new ListenerWrapper(future, listener, 0), executor);
                }
                return;
            }
            case 20: {
                ai0 impl = (ai0) this.owner;
                SettableResult result = (SettableResult) this.payload;
                Consumer command = (Consumer) this.extra;
                ListenableFuture future = (ListenableFuture) this.callback;

                // result.set(null) is called both when impl.k() is true and after command.accept
                // succeeds; a Throwable from accept goes to result.setException instead.
                if (impl.k()) {
                    result.set(null);
                } else {
                    try {
                        command.accept(future);
                        result.set(null);
                    } catch (Throwable e) {
                        result.setException(e);
                    }
                }
                return;
            }
            // Reached for any kind outside 0 to 20.
            default:
                MediaChannelHandler.saveToDownloads((MediaChannelHandler) this.owner,
                        (String) this.payload,
                        (String) this.extra,
                        (MethodResult) this.callback);
                return;
        }
    }

    /**
     * Kind 9. The trailing byte parameter is what gives this constructor a signature distinct from
     * the kind 7 one below, which has the same first five parameter types.
     */
    public MultiTaskRunnable(
            vh0 session, ok0 controllerInfo, qd0 result, String query, Bundle args, byte signatureMarker) {
        this.kind = 9;
        this.owner = session;
        this.payload = controllerInfo;
        this.extra = result;
        this.callback = args;
        this.query = query;
    }

    /**
     * Kind 0. The String in extra is carried through to kind 1 as the chooser title.
     */
    public MultiTaskRunnable(MediaStoreChannelHandler handler,
                             String path,
                             MethodResult result,
                             String title) {
        this.kind = 0;
        this.owner = handler;
        this.payload = path;
        this.callback = result;
        this.extra = title;
    }

    /**
     * Kind 7, with controllerInfo in extra, result in callback and the query in payload.
     */
    public MultiTaskRunnable(vh0 session,
                             ok0 controllerInfo,
                             qd0 result,
                             String query,
                             Bundle args) {
        this.kind = 7;
        this.owner = session;
        this.extra = controllerInfo;
        this.callback = result;
        this.payload = query;
    }

    public MultiTaskRunnable(ai0 session,
                             zi0 controller,
                             String query,
                             nh0 result) {
        this.kind = 10;
        this.owner = session;
        this.extra = controller;
        this.payload = query;
        this.callback = result;
    }

    /**
     * The caller chooses the kind. The second argument goes to extra and the third to callback,
     * whereas the kind-last constructor at the end puts its second argument in payload, so the two
     * are not interchangeable.
     */
    public MultiTaskRunnable(int kind, Object owner, Object extra, Object callback, String payload) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.callback = callback;
        this.payload = payload;
    }

    /**
     * Kind 5. The counter sits in owner, so every job in one fan-in must be built with the same
     * AtomicInteger.
     */
    public MultiTaskRunnable(vh0 session,
                             AtomicInteger completed,
                             ImmutableList mediaItems,
                             ArrayList bitmapFutures,
                             SettableResult result) {
        this.kind = 5;
        this.owner = completed;
        this.payload = mediaItems;
        this.extra = bitmapFutures;
        this.callback = result;
    }

    public MultiTaskRunnable(CommandOrigin notificationManager,
                             ph0 session,
                             String action,
                             Bundle args,
                             PlayerController controller) {
        this.kind = 12;
        this.owner = notificationManager;
        this.payload = action;
        this.extra = args;
        this.callback = controller;
    }

    /**
     * Kind 1, built by the kind 0 branch to carry its lookup result.
     */
    public MultiTaskRunnable(Uri uri,
                             MethodResult result,
                             MediaStoreChannelHandler handler,
                             String title) {
        this.kind = 1;
        this.extra = uri;
        this.callback = result;
        this.owner = handler;
        this.payload = title;
    }

    /**
     * The caller chooses the kind, and the arguments fill owner, payload, extra and callback in
     * that order.
     */
    public MultiTaskRunnable(Object owner, Object payload, Object extra, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
        this.callback = callback;
    }
}
