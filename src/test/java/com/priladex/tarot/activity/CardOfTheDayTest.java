/*
 * Checks the card of the day from the menu and from CardOfTheDayHelper. Opening it from the menu
 * clears the daily notification and shows a one-card spread without the save star. A second launch
 * on the same day shows the same card, and recreation keeps one spread fragment with its card
 * still flipped. The helper must flip the orientation between dates and draw again once the stored
 * date is old or the stored card falls outside the deck. The tests write shared preferences and
 * the process-wide default time zone.
 */
package com.priladex.tarot.activity;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.priladex.tarot.R;
import com.priladex.tarot.TestUtils;
import com.priladex.tarot.alarm.AlarmNotifierService;
import com.priladex.tarot.domain.MajorArcanaName;
import com.priladex.tarot.domain.TarotCard;
import com.priladex.tarot.fragments.spread.SpreadFragment;
import com.priladex.tarot.utils.CardOfTheDayHelper;
import com.priladex.tarot.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

import static com.priladex.tarot.activity.SpreadActivityTest.shown;
import static com.priladex.tarot.activity.SpreadActivityTest.tapCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CardOfTheDayTest {

    @Test
    public void showsOneCardAllDayWithoutAStarAndCancelsTheNotification() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification directly, so the test can see that opening the card of the day
        // removes it.
        AlarmNotifierService.notifyOnNewCard(new TarotCard(MajorArcanaName.THE_SUN), main);
        assertEquals(1, shadowOf(notifications).size());

        // The click runs MainActivity's menu handler; Robolectric records the started intent
        // instead of launching it, so the activity is built from that intent below.
        shadowOf(main).clickMenuItem(R.id.action_card_of_the_day);
        assertEquals(0, shadowOf(notifications).size());
        Intent intent = shadowOf(main).getNextStartedActivity();
        SpreadActivity first = Robolectric.buildActivity(SpreadActivity.class, intent).setup().get();
        assertEquals("Card Of The Day", first.getTitle().toString());
        // cards is keyed by position, so this one-card spread holds only key 1, which the
        // comparison below reads.
        assertEquals(1, shown(first).cards.size());
        assertEquals(View.GONE, first.findViewById(R.id.img_save).getVisibility());

        // A second activity from the same intent on the same day must show the same card code.
        SpreadActivity second = Robolectric.buildActivity(SpreadActivity.class, intent).setup().get();
        assertEquals(shown(first).cards.get(1).getSymbolicCode(), shown(second).cards.get(1).getSymbolicCode());
    }

    @Test
    public void rotationKeepsOneFlippedCard() {
        // Builds the card-of-the-day intent by hand instead of going through the menu.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpreadActivity.class)
                .putExtra(SpreadActivity.EXTRA_COD_MODE, true);
        ActivityController<SpreadActivity> controller = Robolectric.buildActivity(SpreadActivity.class, intent).setup();
        // Lets the dealing run for two seconds before the card is tapped.
        TestUtils.idleFor(2000);
        tapCard(controller.get(), 1);

        // recreate destroys and rebuilds the activity as a rotation does; the count below would
        // catch a second SpreadFragment added on restore.
        controller.recreate();
        TestUtils.idleFor(1000);
        int spreadFragments = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            spreadFragments += fragment instanceof SpreadFragment ? 1 : 0;
        }
        assertEquals(1, spreadFragments);
        // The hint staying hidden after recreation shows that the flip survived.
        assertEquals(View.GONE, controller.get().findViewById(R.id.txt_tap_to_flip).getVisibility());
    }

    @Test
    public void theOrientationChangesFromDayToDay() {
        Application context = RuntimeEnvironment.getApplication();
        // Reversed cards are switched on before the two zones are compared.
        PreferenceHelper.putUseReversed(context, true);
        TimeZone zone = TimeZone.getDefault();
        boolean changed = false;
        try {
            // 26 hours apart, these two zones are never on the same day.
            for (int seed = 0; seed < 40 && !changed; seed++) {
                // Each seed written to the seed preference gives another chance; up to 40 are
                // tried, stopping as soon as the two zones, which are always on different dates,
                // give different orientations.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("seed", seed).commit();
                TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
                boolean west = CardOfTheDayHelper.isReversed(context);
                TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
                changed = west != CardOfTheDayHelper.isReversed(context);
            }
        } finally {
            // The default zone is process-wide, so it is restored even when a call or assertion
            // throws, leaving later tests unaffected.
            TimeZone.setDefault(zone);
        }
        assertTrue(changed);
    }

    @Test
    public void aNewDayOrADeckWithoutTheCardDrawsAgain() {
        Application context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // A card stored with today's date comes back unchanged.
        PreferenceHelper.putCardOfTheDay(context, "cups_3");
        PreferenceHelper.putCardOfTheDayDate(context, now);
        assertEquals("cups_3", CardOfTheDayHelper.getCardOfTheDay(context).getSymbolicCode());

        // Two days back is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, a different day in any zone,
        // so a new card is drawn and stored with today's date.
        PreferenceHelper.putCardOfTheDayDate(context, now - 2 * 24 * 60 * 60 * 1000L);
        TarotCard drawn = CardOfTheDayHelper.getCardOfTheDay(context);
        assertTrue(CardOfTheDayHelper.isSameDay(PreferenceHelper.getCardOfTheDayDate(context), now));
        assertEquals(drawn.getSymbolicCode(), PreferenceHelper.getCardOfTheDay(context));

        // cups_3 is a minor card; with major-only on it no longer fits the deck, so a major card
        // must come back even though the stored date is today.
        PreferenceHelper.putCardOfTheDay(context, "cups_3");
        PreferenceHelper.putMajorOnly(context, true);
        assertTrue(CardOfTheDayHelper.getCardOfTheDay(context).isMajorArcana());
    }
}
