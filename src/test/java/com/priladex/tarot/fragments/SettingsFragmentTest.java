/*
 * Tests the settings screen. Four rows each switch a stored preference, and the alarm row also
 * adds or removes the daily alarm. The card-back chooser lists three backs, stores the chosen
 * index, and the choice shows on the settings preview and on a newly dealt spread. Back indexes
 * that are out of range are clamped. colour() compares images by sampling the centre pixel of the
 * bitmap once Glide has loaded it.
 */
package com.priladex.tarot.fragments;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.priladex.tarot.R;
import com.priladex.tarot.TestUtils;
import com.priladex.tarot.activity.MainActivity;
import com.priladex.tarot.activity.SpreadActivity;
import com.priladex.tarot.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.priladex.tarot.activity.MainActivityTest.openFromMenu;
import static com.priladex.tarot.activity.SpreadActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SettingsFragmentTest {

    /**
     * The colour in the middle of the image, once Glide has set one.
     */
    private static int colour(ImageView view) throws InterruptedException {
        // Waits for the image to be set before its drawable is read.
        TestUtils.awaitImage(view);
        // getCurrent() gives the drawable a container is showing; a plain BitmapDrawable returns
        // itself. The cast fails for an image not backed by a bitmap.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable().getCurrent()).getBitmap();
        // For example, a 200 x 300 bitmap is sampled at (100, 150).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void switchesAreStoredAndTheAlarmFollowsItsSwitch() {
        MainActivity activity = openFromMenu(R.id.action_settings);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // By default the alarm setting is on and exactly one alarm is scheduled.
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_alarm)).isChecked());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Clicking the whole row toggles its setting, just as clicking its checkbox does further
        // down.
        activity.findViewById(R.id.settings_alarm).performClick();
        activity.findViewById(R.id.settings_use_reversed).performClick();
        activity.findViewById(R.id.settings_major_only).performClick();
        activity.findViewById(R.id.settings_sound).performClick();
        // Turning the alarm off also removes the scheduled alarm. The other three settings start
        // off and are now on.
        assertFalse(PreferenceHelper.getUseAlarms(activity));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(PreferenceHelper.getUseReversed(activity));
        assertTrue(PreferenceHelper.getMajorOnly(activity));
        assertTrue(PreferenceHelper.getPlaySound(activity));

        // Clicking the checkbox itself turns the alarm back on and schedules it again.
        activity.findViewById(R.id.cb_alarm).performClick();
        assertTrue(PreferenceHelper.getUseAlarms(activity));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Opening settings again, the checkboxes must reflect the stored values and not defaults.
        activity = openFromMenu(R.id.action_settings);
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_alarm)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_use_reversed)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_major_only)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_sound)).isChecked());
    }

    @Test
    public void backChooserListsTheBacksAndTheChosenOneIsShownAndUsed() throws Exception {
        MainActivity activity = openFromMenu(R.id.action_settings);
        ImageView back = activity.findViewById(R.id.img_back);
        // The preview starts with the default back, index 0.
        int firstBack = colour(back);

        activity.findViewById(R.id.settings_back).performClick();
        // The chooser dialog appears only after pending work runs.
        TestUtils.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals("Midnight\nCrimson\nForest\n", TestUtils.texts(list));
        int chosen = colour((ImageView) list.getChildAt(2).findViewById(R.id.img_back));
        // Row 0 matches the current back. Row 2 must look different, or the later checks could
        // pass without any change.
        assertEquals(firstBack, colour((ImageView) list.getChildAt(0).findViewById(R.id.img_back)));
        assertNotEquals(firstBack, chosen);

        // Picking row 2 stores index 2 at once.
        shadowOf(list).performItemClick(2);
        assertEquals(2, PreferenceHelper.getBackIndex(activity));
        // The preview reloads asynchronously, so this polls every 20 ms, up to about 2 seconds,
        // until it shows the chosen back.
        for (int i = 0; i < 100 && colour(back) != chosen; i++) {
            TestUtils.idleFor(20);
        }
        assertEquals(chosen, colour(back));

        SpreadActivity spread = open(0, 1).get();
        TestUtils.idleFor(2000);
        // A newly opened spread deals its cards with the chosen back showing.
        assertEquals(chosen, colour((ImageView) spread.findViewById(R.id.img_card)));
    }

    @Test
    public void backIndexIsClampedToTheBacksThereAre() {
        Context context = Robolectric.setupActivity(MainActivity.class);
        PreferenceHelper.putBackIndex(context, 7);
        // With three backs, 7 is clamped to the last index, 2, and -3 is clamped to 0.
        assertEquals(2, PreferenceHelper.getBackIndex(context));
        PreferenceHelper.putBackIndex(context, -3);
        assertEquals(0, PreferenceHelper.getBackIndex(context));
        // Writing the raw back_num preference directly skips putBackIndex. The stored 9 still maps
        // to back_3.jpg, the third of the files numbered from 1, the same back as index 2.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("back_num", 9).apply();
        assertEquals("backs/back_3.jpg", PreferenceHelper.getBack(context));
    }
}
