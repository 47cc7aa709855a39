/*
 * Robolectric test of the card reference screen on a tall screen: it checks the five pager tabs
 * and how many cards each list holds, opens a card from the Cups page into the detail overlay, and
 * closes the overlay with back. The two helpers only look up views. page() finds a tab's fragment
 * by the tag that FragmentPagerAdapter gives its fragments, "android:switcher:" plus the pager id
 * plus the position, and then returns that fragment's list. The steps must run in order, because
 * each one reads the state left by the one before.
 */
package com.priladex.tarot.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priladex.tarot.R;
import com.priladex.tarot.TestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TarotReferenceActivityTest {

    /**
     * This throws a NullPointerException if no fragment exists yet for the position, so callers
     * first let the pager settle.
     */
    private static RecyclerView page(TarotReferenceActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView().findViewById(R.id.recycler_view);
    }

    private static String text(TarotReferenceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesThroughTheSuitsAndShowsACardsUprightAndReversedMeanings() throws Exception {
        TarotReferenceActivity activity = Robolectric.setupActivity(TarotReferenceActivity.class);
        TestUtils.idleFor(1000);
        ViewPager pager = activity.findViewById(R.id.pager);
        String[] titles = {"Major Arcana", "Cups", "Wands", "Pentacles", "Swords"};
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        // There are 22 major arcana, starting with the Fool and the Magician.
        assertEquals(22, page(activity, 0).getAdapter().getItemCount());
        assertTrue(TestUtils.texts(page(activity, 0)).startsWith("THE FOOL\nTHE MAGICIAN\n"));

        pager.setCurrentItem(1);
        TestUtils.idleFor(1000);
        RecyclerView cups = page(activity, 1);
        // Each suit has 14 cards: ace to ten plus four court cards.
        assertEquals(14, cups.getAdapter().getItemCount());
        ImageView image = cups.getChildAt(0).findViewById(R.id.img_card);
        TestUtils.awaitImage(image);
        assertNotNull(image.getDrawable());

        ((View) TestUtils.withText(cups, "ACE OF CUPS").getParent()).performClick();
        TestUtils.idleFor(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlay_card).getVisibility());
        assertEquals("ACE OF CUPS", text(activity, R.id.txt_card_title));
        // A card opened from the reference has no spread position, so the position label is
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_card_position).getVisibility());
        assertFalse(text(activity, R.id.txt_card_associations).isEmpty());
        assertFalse(text(activity, R.id.txt_card_associations_reversed).isEmpty());
        // Upright and reversed meanings must be different texts, not the same text shown twice.
        assertNotEquals(text(activity, R.id.txt_card_description), text(activity, R.id.txt_card_description_reversed));
        Spanned description = (Spanned) ((TextView) activity.findViewById(R.id.txt_card_description)).getText();
        // The description is styled text. Its first coloured span must cover exactly the word
        // "General" and use the magician_red colour.
        ForegroundColorSpan[] highlights = description.getSpans(0, description.length(), ForegroundColorSpan.class);
        assertEquals("General", description.subSequence(description.getSpanStart(highlights[0]),
                description.getSpanEnd(highlights[0])).toString());
        assertEquals(activity.getResources().getColor(R.color.magician_red), highlights[0].getForegroundColor());

        // Back closes the overlay first rather than leaving the activity.
        activity.onBackPressed();
        TestUtils.idleFor(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.overlay_card).getVisibility());
    }
}
