/*
 * Drives MainActivity through its first screen and its menu. The first screen must list each
 * spread group's name, description and spreads plus one ad row. Each menu entry must reach its
 * fragment or activity. Tapping a spread opens its preview, and the draw button starts
 * SpreadActivity for that spread and closes the preview. Robolectric records started activities
 * instead of launching them, so the helpers read the recorded intent and build the next activity
 * from it by hand. openFromMenu is public so other tests can start from a menu screen.
 */
package com.priladex.tarot.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.TestUtils;
import com.priladex.tarot.domain.Spread;
import com.priladex.tarot.domain.SpreadGroup;
import com.priladex.tarot.fragments.AboutFragment;
import com.priladex.tarot.fragments.SavedSpreadsFragment;
import com.priladex.tarot.fragments.SettingsFragment;
import com.priladex.tarot.fragments.SpreadsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000dp height lets the RecyclerView lay out every row, so getChildAt can reach rows below
 * the first screenful.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {

    /**
     * Starts the app and opens a screen from its menu.
     */
    public static MainActivity openFromMenu(int menuItemId) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(menuItemId);
        // Idles 100 ms so the fragment transaction and its first layout have run before the caller
        // reads views.
        TestUtils.idleFor(100);
        return activity;
    }

    private static Fragment shownScreen(MainActivity activity, int menuItemId) {
        shadowOf(activity).clickMenuItem(menuItemId);
        // commit is asynchronous; idling the main looper applies the transaction, so
        // findFragmentById sees the new fragment.
        TestUtils.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String startedActivity(MainActivity activity, int menuItemId) {
        shadowOf(activity).clickMenuItem(menuItemId);
        // Reads and consumes the intent the click recorded; the started activity itself is never
        // created.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(SpreadPreviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheSpreadGroupsWithTheirSpreadsAndAnAdRow() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter holds 4 group headers, 11 spread rows and 1 ad row, 16 in all.
        assertEquals(4 + 11 + 1, list.getAdapter().getItemCount());
        String shown = TestUtils.texts(list);
        for (SpreadGroup group : TarotApp.getInstance().getSpreadGroupFactory().createGroups()) {
            // texts ends each visible text with a newline, so a group's name and description must
            // be consecutive lines.
            assertTrue(shown.contains(group.getName() + "\n" + group.getDescription() + "\n"));
            for (Spread spread : group.getSpreads()) {
                assertTrue(shown.contains(spread.name));
            }
        }
        // Children 0 to 4 are the first group's header and its four spreads, so the ad row, which
        // shows no text, sits at 5, just before the second group's header at 6.
        assertTrue(TestUtils.texts(list.getChildAt(4)).equals("YES/NO spread\n"));
        assertTrue(TestUtils.texts(list.getChildAt(5)).isEmpty());
        assertTrue(TestUtils.texts(list.getChildAt(6)).startsWith("Love And Relationship Spreads"));
    }

    @Test
    public void menuReachesEveryScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(shownScreen(activity, R.id.action_saved) instanceof SavedSpreadsFragment);
        assertTrue(shownScreen(activity, R.id.action_settings) instanceof SettingsFragment);
        assertTrue(shownScreen(activity, R.id.action_spreads) instanceof SpreadsFragment);
        // Card of the day and the reference are separate activities, so only the class of the
        // recorded intent is checked.
        assertEquals(SpreadActivity.class.getName(), startedActivity(activity, R.id.action_card_of_the_day));
        assertEquals(TarotReferenceActivity.class.getName(), startedActivity(activity, R.id.action_reference));

        Fragment about = shownScreen(activity, R.id.action_about);
        String welcome = ((TextView) about.getView().findViewById(R.id.txt_welcome)).getText().toString();
        assertTrue(welcome, welcome.startsWith("Welcome to Tarot, version 1.0."));
    }

    @Test
    public void tappingASpreadOpensItsPreviewAndDrawCardsOpensTheSpread() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // withText fails the test when no visible row shows this exact text.
        TestUtils.withText(main.findViewById(R.id.recycler_view), "Past-Present-Future spread").performClick();
        Intent previewIntent = shadowOf(main).getNextStartedActivity();
        SpreadPreviewActivity preview = Robolectric.buildActivity(SpreadPreviewActivity.class, previewIntent).setup().get();

        // The preview title joins the group name and the spread name with a colon and a space.
        assertEquals("Classic Spreads: Past-Present-Future spread", text(preview, R.id.txt_title));
        assertTrue(text(preview, R.id.txt_description).startsWith("The three card or simple spread"));
        assertEquals("1 THE PAST: This is the situation in the past\n\n2 THE PRESENT: This is the situation in the present"
                + "\n\n3 THE FUTURE: This is the possible outcome", text(preview, R.id.txt_positions_description).trim());
        // A non-null drawable shows that the spread's scheme image was set.
        assertNotNull(((ImageView) preview.findViewById(R.id.img_scheme)).getDrawable());

        preview.findViewById(R.id.btn_draw_cards).performClick();
        Intent draw = shadowOf(preview).getNextStartedActivity();
        assertEquals(SpreadActivity.class.getName(), draw.getComponent().getClassName());
        // Group 0 and spread 2 are the same ids SpreadActivityTest.open(0, 2) uses for this
        // spread.
        assertEquals(0, draw.getIntExtra(SpreadActivity.EXTRA_SPREAD_GROUP_ID, -1));
        assertEquals(2, draw.getIntExtra(SpreadActivity.EXTRA_SPREAD_ID, -1));
        // The preview finishes itself when it starts the spread, so it is not left behind it.
        assertTrue(preview.isFinishing());
    }
}
