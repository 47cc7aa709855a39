/*
 * Tests the saved-spreads screen in MainActivity. With nothing saved, it shows the empty view.
 * With two saved spreads, it lists the newest first, each with its question and save time, and
 * loads each row's icon. Tapping the older row reopens SpreadActivity with the same three cards
 * and the same reversals, all shown face up and marked as saved. save() writes straight into the
 * app's Realm, so the list reads real stored data. The helpers that open screens and read spreads
 * come from MainActivityTest and SpreadActivityTest.
 */
package com.priladex.tarot.fragments;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;

import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.TestUtils;
import com.priladex.tarot.activity.MainActivity;
import com.priladex.tarot.activity.SpreadActivity;
import com.priladex.tarot.domain.MajorArcanaName;
import com.priladex.tarot.domain.SavedSpreadResult;
import com.priladex.tarot.domain.SpreadResult;
import com.priladex.tarot.domain.Suit;
import com.priladex.tarot.domain.TarotCard;
import com.priladex.tarot.utils.SpreadGroupFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import io.realm.Realm;

import static com.priladex.tarot.activity.MainActivityTest.openFromMenu;
import static com.priladex.tarot.activity.SpreadActivityTest.card;
import static com.priladex.tarot.activity.SpreadActivityTest.shown;
import static com.priladex.tarot.activity.SpreadActivityTest.showsDrawable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SavedSpreadsFragmentTest {

    /**
     * Saves a Past-Present-Future spread with a reversed major, an upright court card and a
     * reversed minor.
     */
    private static SavedSpreadResult save(String name) {
        // The map keys are spread positions 1 to 3. They must match the positions of getSpread(2)
        // and line up with the keys of the reversed map.
        Map<Integer, TarotCard> cards = new HashMap<>();
        cards.put(1, new TarotCard(MajorArcanaName.THE_HANGED_MAN));
        // Cups card 12 is the knight; the reopened spread later reports it as "cups_knight".
        cards.put(2, new TarotCard(Suit.CUPS, 12));
        cards.put(3, new TarotCard(Suit.SWORDS, 3));
        Map<Integer, Boolean> reversed = new HashMap<>();
        reversed.put(1, true);
        reversed.put(2, false);
        reversed.put(3, true);
        SpreadGroupFactory factory = TarotApp.getInstance().getSpreadGroupFactory();
        Realm realm = TarotApp.getInstance().getRealmDb();
        // Realm writes must happen inside a transaction. Committing makes the saved spread visible
        // to the list when it queries.
        realm.beginTransaction();
        SavedSpreadResult saved = new SpreadResult(factory.getSpread(2), factory.getGroup(0), cards, reversed).save(realm, null, name);
        realm.commitTransaction();
        return saved;
    }

    @Test
    public void showsTheEmptyViewWhenNothingIsSaved() {
        MainActivity activity = openFromMenu(R.id.action_saved);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        // The adapter's count is checked as well as the empty view, so a hidden list that still
        // holds rows would fail.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void listsNewestFirstAndReopensTheFirstSavedSpreadFaceUp() throws Exception {
        SavedSpreadResult first = save("First question");
        save("Second question");
        MainActivity activity = openFromMenu(R.id.action_saved);
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Each row's second line is the time and then the date, in the device's formats. Both rows
        // use the first save's date, which matches while both saves fall in the same minute.
        String when = DateFormat.getTimeFormat(activity).format(first.getDate()) + " "
                + DateFormat.getDateFormat(activity).format(first.getDate());
        // "Second question" comes first because the list puts the newest save at the top.
        assertEquals("Second question\n" + when + "\nFirst question\n" + when + "\n", TestUtils.texts(list));
        // Row 1 is the older save, "First question".
        ImageView icon = list.getChildAt(1).findViewById(R.id.img_icon);
        TestUtils.awaitImage(icon);
        assertNotNull(icon.getDrawable());

        // The click only records a start intent, so SpreadActivity is built from that recorded
        // intent.
        list.getChildAt(1).performClick();
        SpreadActivity reopened = Robolectric.buildActivity(SpreadActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestUtils.idleFor(1000);
        SpreadResult result = shown(reopened);
        // The codes and reversals must come back exactly as save() stored them, position by
        // position.
        assertEquals("the_hanged_man", result.cards.get(1).getSymbolicCode());
        assertEquals("cups_knight", result.cards.get(2).getSymbolicCode());
        assertEquals("swords_3", result.cards.get(3).getSymbolicCode());
        assertEquals(true, result.reversedCards.get(1));
        assertEquals(false, result.reversedCards.get(2));
        assertEquals(true, result.reversedCards.get(3));
        // For each position, the hidden flip hint and deal animator show that the card opens face
        // up rather than dealt face down.
        for (int n = 1; n <= 3; n++) {
            View card = card(reopened, n);
            assertEquals(View.GONE, card.findViewById(R.id.txt_tap_to_flip).getVisibility());
            assertEquals(View.GONE, card.findViewById(R.id.card_appear_animator).getVisibility());
        }
        // A filled star marks the reopened spread as already saved.
        assertEquals(true, showsDrawable((ImageView) reopened.findViewById(R.id.img_save), R.drawable.ic_menu_star_filled));
    }
}
