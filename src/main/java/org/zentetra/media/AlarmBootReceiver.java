/*
 * Handles boot-completed broadcasts by reading the alarm time stored under "at" in the private
 * "mm_alarm" preferences. Any other broadcast action is ignored.
 */
package org.zentetra.media;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AlarmUtils;

/** Schedules the saved alarm again after the device has booted. */
public final class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!Intrinsics.areEqual(intent.getAction(), Intent.ACTION_BOOT_COMPLETED))
            return;

        long triggerAt = context.getSharedPreferences("mm_alarm", Context.MODE_PRIVATE)
                .getLong("at", 0L);

        // A missing value reads as 0, which is never in the future, so nothing is scheduled. A
        // stored time that has already passed is dropped as well.
        if (triggerAt > System.currentTimeMillis())
            AlarmUtils.schedule(context, triggerAt);
    }
}
