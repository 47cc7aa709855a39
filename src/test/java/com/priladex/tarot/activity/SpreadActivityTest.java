/*
 * Exercises SpreadActivity through its intent extras and views. It covers dealing, flipping and
 * the card overlay, a tap during another card's flip, the YES/NO verdicts and tally, the
 * major-only and reversed settings, state kept across recreation, and saving with the star. The
 * static helpers open a spread by group and spread id, read the SpreadResult from the fragment
 * tagged spreadview, tap cards through their numbered container ids and answer the save dialog.
 * CardOfTheDayTest reuses shown and tapCard. Time passes only when idleFor moves the paused main
 * looper, so each wait has to cover the dealing or flip it expects.
 */
package com.priladex.tarot.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.TestUtils;
import com.priladex.tarot.domain.SavedSpreadResult;
import com.priladex.tarot.domain.SpreadResult;
import com.priladex.tarot.domain.TarotCard;
import com.priladex.tarot.fragments.spread.SpreadFragment;
import com.priladex.tarot.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SpreadActivityTest {

    /**
     * setup runs create, start and resume, so the spread is already dealt when the controller
     * comes back.
     */
    public static ActivityController<SpreadActivity> open(int groupId, int spreadId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpreadActivity.class)
                .putExtra(SpreadActivity.EXTRA_SPREAD_GROUP_ID, groupId)
                .putExtra(SpreadActivity.EXTRA_SPREAD_ID, spreadId);
        return Robolectric.buildActivity(SpreadActivity.class, intent).setup();
    }

    public static SpreadResult shown(SpreadActivity activity) {
        // Throws NullPointerException when no fragment carries the spreadview tag.
        return ((SpreadFragment) activity.getSupportFragmentManager().findFragmentByTag("spreadview")).getSpreadResult();
    }

    public static boolean showsDrawable(ImageView view, int drawableId) {
        // Compares constant states, which drawables loaded from the same resource share, rather
        // than the drawable objects themselves.
        return view.getDrawable().getConstantState().equals(view.getContext().getDrawable(drawableId).getConstantState());
    }

    static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The container of the spread's card n.
     */
    public static View card(SpreadActivity activity, int n) {
        // Looks the id up by name, so n maps to layout ids cont_card_1, cont_card_2 and so on;
        // getIdentifier gives 0 for a name it does not know.
        return activity.findViewById(activity.getResources().getIdentifier("cont_card_" + n, "id", activity.getPackageName()));
    }

    /**
     * Taps card n: the first tap flips it, the next opens the overlay.
     */
    public static void tapCard(SpreadActivity activity, int n) {
        card(activity, n).findViewById(R.id.img_card).performClick();
        // One second of looper time covers the flip before the caller reads the card.
        TestUtils.idleFor(1000);
    }

    /**
     * Taps the star and answers the save dialog with the name.
     */
    public static void saveWithStar(SpreadActivity activity, String name) {
        activity.findViewById(R.id.img_save).performClick();
        TestUtils.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first EditText in the dialog is taken as the name field.
        EditText input = TestUtils.find(dialog.getWindow().getDecorView(), EditText.class).get(0);
        input.setText(name);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the save and its toast have run before callers check them.
        TestUtils.idle();
    }

    public static List<SavedSpreadResult> saved() {
        // A live query over every saved spread in the default Realm.
        return TarotApp.getInstance().getRealmDb().where(SavedSpreadResult.class).findAll();
    }

    @Test
    public void dealsFlipsAndShowsTheCardOverlay() throws Exception {
        SpreadActivity activity = open(0, 2).get();
        // Three seconds let the three cards of this spread deal in.
        TestUtils.idleFor(3000);
        View card = activity.findViewById(R.id.cont_card_1);
        assertEquals(View.GONE, card.findViewById(R.id.card_appear_animator).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.txt_tap_to_flip).getVisibility());
        ImageView image = card.findViewById(R.id.img_card);
        // Glide decodes off the main thread, so the test waits for the drawable before checking
        // it.
        TestUtils.awaitImage(image);
        assertNotNull(image.getDrawable());

        Set<String> codes = new HashSet<>();
        for (TarotCard drawn : shown(activity).cards.values()) {
            codes.add(drawn.getSymbolicCode());
        }
        // Three distinct codes: one draw must not deal the same card twice.
        assertEquals(3, codes.size());

        // The first tap only flips the card, so the overlay is still hidden; the second tap opens
        // it.
        tapCard(activity, 1);
        assertEquals(View.GONE, card.findViewById(R.id.txt_tap_to_flip).getVisibility());
        View overlay = activity.findViewById(R.id.overlay_card);
        assertEquals(View.GONE, overlay.getVisibility());
        tapCard(activity, 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        String details = TestUtils.texts(overlay);
        // texts puts each visible text on its own line, so the position name and its meaning must
        // be consecutive lines.
        assertTrue(details, details.contains("THE PAST\nThis is the situation in the past\n"));
        assertTrue(details, details.contains("General:"));
        assertFalse(((TextView) activity.findViewById(R.id.txt_card_title)).getText().toString().isEmpty());

        overlay.performClick();
        TestUtils.idleFor(1000);
        assertEquals(View.GONE, overlay.getVisibility());
        tapCard(activity, 1);
        // Back with the overlay open must close the overlay and leave the activity running.
        activity.onBackPressed();
        TestUtils.idleFor(1000);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCardTappedDuringAnotherCardsFlipLeavesBothFaceUp() throws Exception {
        SpreadActivity activity = open(0, 2).get();
        TestUtils.idleFor(3000);
        // Card 1 is clicked without idling, so card 2 is tapped while card 1 is still flipping.
        card(activity, 1).findViewById(R.id.img_card).performClick();
        tapCard(activity, 2);
        // Card 3 is never tapped, so its bitmap is the card back the other two are compared with.
        ImageView faceDown = card(activity, 3).findViewById(R.id.img_card);
        TestUtils.awaitImage(faceDown);
        for (int n = 1; n <= 2; n++) {
            ImageView image = card(activity, n).findViewById(R.id.img_card);
            TestUtils.awaitImage(image);
            // sameAs compares pixels, so each tapped card must show something other than the back.
            assertFalse("card " + n, bitmap(image).sameAs(bitmap(faceDown)));
        }
    }

    @Test
    public void yesNoSpreadCountsTheCardsAndGivesEachVerdict() {
        // Group 0, spread 4 is the five-card YES/NO spread; four seconds let all five deal.
        SpreadActivity activity = open(0, 4).get();
        TestUtils.idleFor(4000);
        int yes = 0;
        for (int n = 1; n <= 5; n++) {
            TarotCard card = shown(activity).cards.get(n);
            // Every major card counts YES; a minor card counts YES only when its number is even
            // and at most 10, so 6 is YES while 7 and 12 are NO.
            boolean isYes = card.isMajorArcana() || (card.number <= 10 && card.number % 2 == 0);
            yes += isYes ? 1 : 0;
            tapCard(activity, n);
            // Two taps: the first flips the card, the second opens the overlay that shows the
            // verdict.
            tapCard(activity, n);
            assertEquals(isYes ? "This card counts as \"YES\"" : "This card counts as \"NO\"",
                    ((TextView) activity.findViewById(R.id.txt_card_position_description)).getText().toString());
            // Back closes the overlay before the next card is tapped.
            activity.onBackPressed();
            TestUtils.idleFor(1000);
        }
        // With 3 YES cards the outcome reads 3 for YES, then 2 for NO on the next line.
        assertEquals(yes + " for YES\n" + (5 - yes) + " for NO",
                ((TextView) activity.findViewById(R.id.txt_spread_outcome)).getText().toString());
    }

    @Test
    public void drawsFollowTheMajorOnlyAndReversedSettings() {
        SpreadActivity activity = open(300, 302).get();
        // With default preferences no card in this draw is reversed.
        assertFalse(shown(activity).reversedCards.containsValue(true));

        PreferenceHelper.putMajorOnly(activity, true);
        PreferenceHelper.putUseReversed(activity, true);
        boolean reversedSeen = false;
        // Reversal is random, so up to 20 new draws are tried; each must hold only major cards,
        // and the loop stops at the first draw with a reversed card.
        for (int i = 0; i < 20 && !reversedSeen; i++) {
            // Each open builds a new activity, so each gives a fresh draw under the changed
            // settings.
            SpreadResult result = shown(open(300, 302).get());
            for (TarotCard card : result.cards.values()) {
                assertTrue(card.isMajorArcana());
            }
            reversedSeen = result.reversedCards.containsValue(true);
        }
        assertTrue(reversedSeen);
    }

    @Test
    public void rotationKeepsTheCardsTheFlipsAndTheOverlay() {
        ActivityController<SpreadActivity> controller = open(0, 2);
        TestUtils.idleFor(3000);
        SpreadResult before = shown(controller.get());
        // Two taps on card 2 flip it and open its overlay before the recreation.
        tapCard(controller.get(), 2);
        tapCard(controller.get(), 2);

        // Recreation must keep the same card and orientation at each of positions 1 to 3, card 2
        // face up, card 1 face down and the overlay open on card 2's position.
        controller.recreate();
        TestUtils.idleFor(1000);
        SpreadActivity activity = controller.get();
        SpreadResult after = shown(activity);
        for (int position = 1; position <= 3; position++) {
            assertEquals(before.cards.get(position).getSymbolicCode(), after.cards.get(position).getSymbolicCode());
            assertEquals(before.reversedCards.get(position), after.reversedCards.get(position));
        }
        assertEquals(View.GONE, card(activity, 2).findViewById(R.id.txt_tap_to_flip).getVisibility());
        assertEquals(View.VISIBLE, card(activity, 1).findViewById(R.id.txt_tap_to_flip).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlay_card).getVisibility());
        assertEquals("THE PRESENT", ((TextView) activity.findViewById(R.id.txt_card_position)).getText().toString());
    }

    @Test
    public void starSavesRemovesAndSavesAgain() {
        SpreadActivity activity = open(0, 2).get();
        ImageView star = activity.findViewById(R.id.img_save);
        // A fresh spread starts unsaved, with the empty star.
        assertTrue(showsDrawable(star, R.drawable.ic_menu_star_empty));

        // A blank name saves under the spread's own name, as the checks below expect.
        saveWithStar(activity, "  ");
        assertEquals("Spread saved", ShadowToast.getTextOfLatestToast());
        assertTrue(showsDrawable(star, R.drawable.ic_menu_star_filled));
        assertEquals(1, saved().size());
        SavedSpreadResult first = saved().get(0);
        assertEquals("Past-Present-Future spread", first.getName());
        assertEquals(3, first.getCards().size());

        // A tap on the filled star removes the saved record at once, with no dialog.
        star.performClick();
        assertEquals("Spread removed", ShadowToast.getTextOfLatestToast());
        assertTrue(showsDrawable(star, R.drawable.ic_menu_star_empty));
        assertEquals(0, saved().size());

        long now = System.currentTimeMillis();
        saveWithStar(activity, "Morning question");
        // Saving again after a removal reports Spread restored and stores the new name.
        assertEquals("Spread restored", ShadowToast.getTextOfLatestToast());
        assertTrue(showsDrawable(star, R.drawable.ic_menu_star_filled));
        SavedSpreadResult again = saved().get(0);
        assertEquals("Morning question", again.getName());
        // The saved date must fall within 60 s of the time read just before saving, so the restore
        // stamps a new date.
        assertTrue(Math.abs(again.getDate().getTime() - now) < 60000);
    }
}
