/*
 * Maps three known intent actions to the short names pause, pause_all and cancel. It then appends
 * an android.util.Pair carrying that name and the task extra to the shared
 * DownloadNotifier.pendingActions queue; any other action returns without queuing.
 */
package org.zentetra.media;

import android.util.Pair;
import kotlin.text.StringsKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DownloadNotifier;

/** Receives download notification action taps and queues them as pending actions. */
public final class DownloadActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        String actionName;
        // A null action is switched on as an empty string and falls to default, because switching
        // on a null String would throw.
        switch (action != null ? action : "") {
            case "org.zentetra.media.action.PAUSE" -> actionName = "pause";
            case "org.zentetra.media.action.PAUSE_ALL" -> actionName = "pause_all";
            case "org.zentetra.media.action.CANCEL" -> actionName = "cancel";
            default -> {
                return;
            }
        }

        var queue = DownloadNotifier.pendingActions;

        // Once the queue holds 32 entries, further taps are dropped. A missing task extra becomes
        // an empty string before being passed to StringsKt.take with a limit of 64.
        if (queue.size() < 32) {
            var task = intent.getStringExtra("org.zentetra.media.extra.TASK");
            task = StringsKt.take(task != null ? task : "", 64);
            queue.add(new Pair(actionName, task));
        }
    }
}
