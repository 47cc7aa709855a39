/*
 * Tests the drawing rules in TarotHelper and SpreadResultDescriptionProvider. A ten-card draw
 * never repeats a card, whether from the full deck or the majors alone. Cards come out reversed
 * only when the reversed setting is on, and then at a rate near one in four. The yes/no spread
 * counts each card as yes or no and sums the counts. Randomness is checked by repeating the draw,
 * and with a seeded Random, so the checks hold for any single run.
 */
package com.priladex.tarot.utils;

import android.app.Application;

import com.priladex.tarot.TarotApp;
import com.priladex.tarot.domain.MajorArcanaName;
import com.priladex.tarot.domain.Spread;
import com.priladex.tarot.domain.SpreadResult;
import com.priladex.tarot.domain.Suit;
import com.priladex.tarot.domain.TarotCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrawRulesTest {

    @Test
    public void aDrawNeverRepeatsACardEvenFromTheMajorsAlone() {
        Application context = RuntimeEnvironment.getApplication();
        // Spread 302 has ten positions, so one draw yields ten cards.
        Spread tetraktys = TarotApp.getInstance().getSpreadGroupFactory().getSpread(302);
        for (boolean majorOnly : new boolean[]{true, false}) {
            TarotHelper helper = TarotHelper.createFromSettings(context, majorOnly);
            for (int i = 0; i < 50; i++) {
                Set<String> codes = new HashSet<>();
                // generateResult is called with a null second argument here.
                for (TarotCard card : helper.generateResult(tetraktys, null).cards.values()) {
                    codes.add(card.getSymbolicCode());
                    assertTrue(!majorOnly || card.isMajorArcana());
                }
                // Each position adds one code to a set, so ten distinct codes means no card was
                // repeated. The 22 majors are enough for ten.
                assertEquals(10, codes.size());
            }
        }
    }

    @Test
    public void cardsAreReversedOnlyWithTheSettingAndThenAboutAQuarterOfTheTime() {
        Application context = RuntimeEnvironment.getApplication();
        TarotHelper helper = TarotHelper.createFromSettings(context, false);
        // A fixed seed makes the 2000 draws repeat exactly on every run.
        Random random = new Random(7);
        for (int i = 0; i < 1000; i++) {
            // The reversed setting is off by default, so no card is ever reversed.
            assertFalse(helper.getReversed(random));
        }
        // The helper was created before this change and still follows it, so getReversed reads the
        // setting on each call.
        PreferenceHelper.putUseReversed(context, true);
        int reversed = 0;
        for (int i = 0; i < 1000; i++) {
            reversed += helper.getReversed(random) ? 1 : 0;
        }
        // About a quarter of 1000 is 250. The range 200 to 360 leaves room for random spread.
        assertTrue(reversed > 200 && reversed < 360);
    }

    @Test
    public void yesNoCountsMajorsAndEvenPipsAsYesAndAcesAndCourtsAsNo() {
        TarotCard[] cards = {new TarotCard(MajorArcanaName.THE_TOWER), new TarotCard(Suit.CUPS, 1),
                new TarotCard(Suit.WANDS, 2), new TarotCard(Suit.SWORDS, 10), new TarotCard(Suit.PENTACLES, 12)};
        // The Tower is a major, so yes. The ace is no. The 2 and 10 are even pips, so yes.
        // Pentacles 12 is a court card, so no.
        boolean[] yes = {true, false, true, true, false};
        Map<Integer, TarotCard> byPosition = new HashMap<>();
        for (int i = 0; i < cards.length; i++) {
            byPosition.put(i + 1, cards[i]);
        }
        // Spread 4 is the one with yes/no wording. An empty reversed map means every card is
        // upright.
        SpreadResult result = new SpreadResult(TarotApp.getInstance().getSpreadGroupFactory().getSpread(4), null,
                byPosition, new HashMap<Integer, Boolean>());
        for (int i = 0; i < cards.length; i++) {
            assertEquals(yes[i] ? "This card counts as \"YES\"" : "This card counts as \"NO\"",
                    SpreadResultDescriptionProvider.getDescriptionForTheSpreadResultCard(result, i + 1));
        }
        // The five cards above give three yes and two no.
        assertEquals("3 for YES\n2 for NO", SpreadResultDescriptionProvider.getDescriptionForTheSpreadResult(result));
        // Spread 2 has no overall summary, so the description is null.
        assertEquals(null, SpreadResultDescriptionProvider.getDescriptionForTheSpreadResult(
                new SpreadResult(TarotApp.getInstance().getSpreadGroupFactory().getSpread(2), null, byPosition, null)));
    }
}
