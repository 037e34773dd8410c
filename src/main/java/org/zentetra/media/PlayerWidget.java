/*
 * App widget provider that delegates redrawing in onUpdate to ObjectUtils.updateWidgets. In
 * onReceive it maps the widget's TOGGLE, PREVIOUS and NEXT broadcasts to "button" calls on the
 * channel of the current PlayerHandle. PREVIOUS and NEXT are dropped when no handle is set. TOGGLE
 * instead builds a controller for PlaybackService and keeps the broadcast alive with goAsync until
 * the connection future completes.
 */
package org.zentetra.media;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import unnamed.CacheBitmapLoader;
import unnamed.CacheFactory;
import unnamed.ControllerCallback;
import unnamed.ControllerRunnable;
import unnamed.LooperHandler;
import unnamed.ObjectUtils;
import unnamed.PlayerController;
import unnamed.PlayerHandle;
import unnamed.ResultRunnable;
import unnamed.SessionTokenBuilder;
import unnamed.ThumbnailSource;
import unnamed.Utils;

public final class PlayerWidget extends AppWidgetProvider {

    public static final int DEFAULT = 0;

    @Override
    public void onUpdate(
            Context context,
            AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        ObjectUtils.updateWidgets(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // super.onReceive runs first so that standard widget broadcasts still reach onUpdate. The
        // switch acts only on the three custom actions and ignores everything else.
        super.onReceive(context, intent);
        var action = intent.getAction();
        if (action == null) return;

        PlayerHandle plugin;

        switch (action) {
            case "org.zentetra.media.widget.TOGGLE" -> {
                plugin = PlayerHandle.current;

                if (plugin != null)
                    plugin.channel.invokeMethod("button", "toggle", null);
                else {
                    // No player is attached: build a controller for the playback
                    // service while the broadcast is kept alive.
                    BroadcastReceiver.PendingResult pendingResult = goAsync();
                    var token = new SessionTokenBuilder(context,
                            new ComponentName(context, PlaybackService.class));
                    Bundle connectionHints = Bundle.EMPTY;
                    var callback = new ControllerCallback(26);
                    Looper looper = Utils.getLooper();
                    var future = new LooperHandler(looper);
                    CacheBitmapLoader bitmapLoader = null;
                    // A bitmap loader is built only when the session token is a legacy session;
                    // otherwise the controller receives null.
                    if (token.impl.isLegacySession())
                        bitmapLoader = new CacheBitmapLoader(
                                new ThumbnailSource(
                                        new CacheFactory(context)));
                    var controller = new PlayerController(context, token, connectionHints,
                            callback, looper, future, bitmapLoader);
                    // Controller setup is handed to Utils.postOrRun with a Handler on the same
                    // looper the controller was built with.
                    Utils.postOrRun(new Handler(looper), new ControllerRunnable(future, controller, 0));
                    // The listener receives pendingResult and runs on the main executor once the
                    // future completes. A result from goAsync has to be finished later, or the
                    // broadcast stays pending.
                    future.addListener(new ResultRunnable(future, pendingResult, 4),
                            ObjectUtils.mainExecutor(context));
                }
            }
            case "org.zentetra.media.widget.PREVIOUS" -> {
                plugin = PlayerHandle.current;

                if (plugin != null)
                    plugin.channel.invokeMethod("button", "previous", null);
            }
            case "org.zentetra.media.widget.NEXT" -> {
                plugin = PlayerHandle.current;

                if (plugin != null)
                    plugin.channel.invokeMethod("button", "next", null);
            }
            default -> {
            }
        }
    }
}
