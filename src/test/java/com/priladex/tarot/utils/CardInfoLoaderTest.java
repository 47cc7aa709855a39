package com.priladex.tarot.utils;

import android.app.Application;
import android.widget.TextView;

import com.priladex.tarot.domain.LenormandName;
import com.priladex.tarot.domain.MajorArcanaName;
import com.priladex.tarot.domain.Suit;
import com.priladex.tarot.domain.TarotCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CardInfoLoaderTest {

    @Test
    public void shippedDeckPassesTheAssetCheck() {
        Application context = RuntimeEnvironment.getApplication();
        assertNull(CardInfoLoader.testAllAssets(false, context));
        assertNull(CardInfoLoader.testAllAssets(true, context));
    }

    @Test
    public void interpretationsNameTheCardAndHighlightTheSections() {
        TextView name = new TextView(RuntimeEnvironment.getApplication());
        TextView associations = new TextView(RuntimeEnvironment.getApplication());
        TextView description = new TextView(RuntimeEnvironment.getApplication());
        CardInfoLoader.setCardInfo(name, associations, description, new TarotCard(Suit.WANDS, 13), true);
        assertEquals("QUEEN OF WANDS [REVERSED]", name.getText().toString());
        assertTrue(associations.getText().length() > 0);
        assertTrue(description.getText().toString().startsWith("\nGeneral:"));

        CardInfoLoader.setCardInfo(name, null, null, new TarotCard(MajorArcanaName.THE_WORLD), false);
        assertEquals("THE WORLD", name.getText().toString());
    }

    @Test
    public void deckWithoutItsMeaningsFileOrReversedLenormandFails() {
        TextView name = new TextView(RuntimeEnvironment.getApplication());
        for (boolean reversed : new boolean[]{false, true}) {
            try {
                CardInfoLoader.setCardInfo(name, null, null, new TarotCard(LenormandName.RIDER), reversed);
                fail();
            } catch (AssertionError expected) {
                assertEquals(reversed ? "Reversed lenormands are not allowed!" : "Interpretations not found: LENORMAND",
                        expected.getMessage());
            }
        }
    }
}
