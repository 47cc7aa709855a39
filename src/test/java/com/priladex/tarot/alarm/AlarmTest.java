/*
 * Tests the daily reminder. On app start an alarm is set to repeat every 24 hours at 00:05 and to
 * start AlarmNotifierService. A boot broadcast sets the alarm again only while the alarm setting
 * is on. When the service runs, it posts a notification and logs show_push. Tapping that
 * notification opens MainActivity, which goes on to SpreadActivity in card-of-the-day mode and
 * logs open_push. The Flurry events are checked through the log that the FlurryAgent stub writes
 * under its tag.
 */
package com.priladex.tarot.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.priladex.tarot.activity.MainActivity;
import com.priladex.tarot.activity.SpreadActivity;
import com.priladex.tarot.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Joins every log line under the FlurryAgent tag into one string, for example "event show_push
     * null", so a contains() check can find an event.
     */
    private static String flurryLog() {
        return ShadowLog.getLogsForTag("FlurryAgent").toString();
    }

    @Test
    public void dailyAlarmAtFivePastMidnightFollowsTheSettingAfterBoot() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The test schedules nothing itself, so this alarm comes from the app's own startup.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // The first firing must be the next 00:05, not one already past, so it lies in the future
        // and at most one day ahead.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= 24 * 60 * 60 * 1000L);
        assertEquals(AlarmNotifierService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        PreferenceHelper.putUseAlarms(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast to its receivers before the alarms are
        // read.
        shadowOf(app.getMainLooper()).idle();
        // With the setting off, no alarm is left after boot, not even the one set at startup.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        PreferenceHelper.putUseAlarms(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(app.getMainLooper()).idle();
        // Turning the setting back on and booting again gives exactly one alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void serviceNotifiesAndTheTapOpensTheCardOfTheDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creates the service and sends it one start command, with flags 0 and start id 1.
        Robolectric.buildService(AlarmNotifierService.class).create().startCommand(0, 1);
        // The notification is posted asynchronously, so this polls every 10 ms for up to 2 seconds
        // until one appears.
        for (int i = 0; i < 200 && shadowOf(notifications).size() == 0; i++) {
            Thread.sleep(10);
        }
        Notification notification = shadowOf(notifications).getNotification(AlarmNotifierService.NOTIFICATION_CODE);
        assertNotNull(notification);
        assertEquals("Your card of the day is ready", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(flurryLog().contains("event show_push"));

        // The notification's saved intent is the one a tap would send, so it is fed to
        // MainActivity as its launch intent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // Robolectric records activity starts instead of running them, so the forward to
        // SpreadActivity is read back here.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SpreadActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.hasExtra(SpreadActivity.EXTRA_COD_MODE));
        assertTrue(flurryLog().contains("event open_push"));
    }
}
