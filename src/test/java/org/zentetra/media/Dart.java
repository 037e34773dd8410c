package org.zentetra.media;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BinaryMessenger;
import unnamed.MethodResult;

/**
 * Plays the Dart side of the app under Robolectric: starts MainActivity (which joins its plugins to
 * the engine's messenger), makes channel calls and waits for their replies, and records what the
 * app sends to Dart (calls and events).
 */
public final class Dart implements BinaryMessenger.DartSide {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    /** What the app sent to Dart, in order: "call channel method args" and "event channel value". */
    public final List<String> received = new ArrayList<>();
    public final List<Object[]> calls = new ArrayList<>();
    public final List<Object[]> events = new ArrayList<>();
    /** Also told of each call and event, as they happen (AppStart prints them). */
    public BinaryMessenger.DartSide echo;

    public Dart() {
        // Binds reach the real service (Robolectric creates it and calls onBind).
        System.setProperty("robolectric.bindRealServices", "true");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.messenger.dart = this;
        MediaToolsHost.install(activity);
        MediaStoreHost.install();
    }

    /** The answer to one call: kind is "success", "error" or "notImplemented". */
    public static final class Reply implements MethodResult {
        public String kind;
        public Object value;
        public String code;
        public String message;

        public void success(Object result) {
            answer("success");
            value = result;
        }

        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answer("error");
            code = errorCode;
            message = errorMessage;
        }

        public void notImplemented() {
            answer("notImplemented");
        }

        private void answer(String how) {
            if (kind != null) throw new IllegalStateException("answered twice: " + kind + ", then " + how);
            kind = how;
        }

        @Override
        public String toString() {
            return kind == null ? "no reply"
                    : kind.equals("success") ? "success " + value
                    : kind.equals("error") ? "error " + code + " " + message : kind;
        }
    }

    /** Calls a method channel and waits up to 10 s for the app's background work and main thread. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        activity.messenger.call(channel, method, arguments, reply);
        awaitReply(reply, 10_000);
        return reply;
    }

    /** Idles the main looper until the reply arrives or the time runs out. */
    public static void awaitReply(Reply reply, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            ShadowLooper.idleMainLooper();
            if (reply.kind != null) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** A call's arguments from key, value pairs. */
    public static Map<Object, Object> args(Object... kv) {
        Map<Object, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) args.put(kv[i], kv[i + 1]);
        return args;
    }

    public void listen(String channel) {
        activity.messenger.listen(channel);
    }

    /** Lets main-thread messages run. */
    public static void idle() {
        if (Looper.myLooper() == Looper.getMainLooper()) ShadowLooper.idleMainLooper();
    }

    @Override
    public void onCall(String channel, String method, Object arguments, MethodResult result) {
        received.add("call " + channel + " " + method + " " + arguments);
        calls.add(new Object[]{channel, method, arguments});
        if (echo != null) echo.onCall(channel, method, arguments, null);
        if (result != null) result.success(null);
    }

    @Override
    public void onEvent(String channel, Object event) {
        received.add("event " + channel + " " + event);
        events.add(new Object[]{channel, event});
        if (echo != null) echo.onEvent(channel, event);
    }
}
