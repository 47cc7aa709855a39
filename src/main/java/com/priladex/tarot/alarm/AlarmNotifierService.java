/*
 * Runs when the daily alarm fires: it computes the card of the day and, if alarms are still
 * enabled, posts a notification that opens MainActivity. notifyOnNewCard and cancelNotification
 * share NOTIFICATION_CODE. A second notify therefore replaces the shown notification instead of
 * stacking, and cancelNotification removes it.
 */
package com.priladex.tarot.alarm;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.activity.MainActivity;
import com.priladex.tarot.domain.TarotCard;
import com.priladex.tarot.utils.CardOfTheDayHelper;
import com.priladex.tarot.utils.FlurryUtils;
import com.priladex.tarot.utils.PreferenceHelper;

public class AlarmNotifierService extends IntentService {

    /**
     * Notification id used by both notifyOnNewCard and cancelNotification; the two must stay equal
     * for cancel to work.
     */
    public static final int NOTIFICATION_CODE = 342;
    /**
     * Boolean extra put on the MainActivity intent to mark a launch that came from this
     * notification.
     */
    public static final String KEY_PUSH = "push";

    public AlarmNotifierService() {
        super("com.priladex.raiderwhitetarot.alarm.AlarmNotifierService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The card of the day is fetched whether or not a notification is then shown.
        TarotCard card = CardOfTheDayHelper.getCardOfTheDay(this);
        // Checking the preference again means an alarm still pending after alarms were turned off
        // posts nothing.
        if (PreferenceHelper.getUseAlarms(this)) {
            notifyOnNewCard(card, this);
        }
    }

    public static void notifyOnNewCard(TarotCard card, Context context) {
        // Analytics is initialised here before the push event is logged, since this can run with
        // no activity started.
        TarotApp.getInstance().initFlurry();
        FlurryUtils.actionShowPush();
        NotificationManagerCompat notificationManagerCompat =
                NotificationManagerCompat.from(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_noti_cod)
                .setContentTitle(context.getString(R.string.noti_title));
        builder.setTicker(context.getString(R.string.noti_title));
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // CLEAR_TOP brings an existing MainActivity to the front, closing activities above it.
        // FLAG_UPDATE_CURRENT refreshes the extras of an earlier PendingIntent with request code
        // 0.
        builder.setContentIntent(PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra(KEY_PUSH, true),
                PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContentText(context.getString(R.string.noti_text));
        notificationManagerCompat.notify(NOTIFICATION_CODE, builder.build());
    }

    public static void cancelNotification(Context context) {
        NotificationManagerCompat notificationManagerCompat =
                NotificationManagerCompat.from(context);
        notificationManagerCompat.cancel(NOTIFICATION_CODE);
    }

}
