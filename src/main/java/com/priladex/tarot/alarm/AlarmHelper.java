/*
 * Keeps a single daily wake-up alarm in line with the stored alarm preference. When alarms are
 * enabled, it schedules AlarmNotifierService to run every day at 0:05. Otherwise it removes that
 * alarm. Both cancelling and scheduling build the pending intent the same way, so a cancel matches
 * the alarm set earlier.
 */
package com.priladex.tarot.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priladex.tarot.utils.PreferenceHelper;

import java.util.Calendar;

public class AlarmHelper extends BroadcastReceiver {

    /**
     * 24*60*60*1000 = 86,400,000 ms, which fits in int arithmetic before it is widened to long.
     */
    private final static long DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not inspected, so any broadcast delivered here just re-applies
        // the current preference.
        ensureAlarms(context);
    }

    public static void ensureAlarms(Context context) {
        if (PreferenceHelper.getUseAlarms(context)) {
            setAlarms(context);
        } else {
            cancelAlarms(context);
        }
    }

    private static void setAlarms(Context context) {
        // Cancelling first makes each call replace the previous schedule rather than add a second
        // one.
        cancelAlarms(context);
        PendingIntent pendingIntent = createPendingIntent(context);
        //0:05, moved to the next day if already past
        Calendar triggerTimeCalendar = Calendar.getInstance();
        triggerTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        triggerTimeCalendar.set(Calendar.MINUTE, 5);
        triggerTimeCalendar.set(Calendar.SECOND, 0);
        // Example: called at 10:00, today's 0:05 has already passed, so the first trigger moves to
        // 0:05 tomorrow.
        if (triggerTimeCalendar.before(Calendar.getInstance())) {
            triggerTimeCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires on wall-clock time even if the device sleeps, then repeats every
        // DAY_IN_MILLIS after the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTimeCalendar.getTimeInMillis(),
                DAY_IN_MILLIS, pendingIntent);
    }

    private static void cancelAlarms(Context context) {
        PendingIntent pendingIntent = createPendingIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * The same target class and request code 0 yield a matching PendingIntent, which is what lets
     * cancelAlarms find the one setAlarms registered.
     */
    private static PendingIntent createPendingIntent(Context context) {
        Intent serviceIntent = new Intent(context, AlarmNotifierService.class);
        return PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
