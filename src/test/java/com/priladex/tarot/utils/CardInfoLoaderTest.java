/*
 * Checks the card-meaning assets. The shipped deck must pass testAllAssets for both values of its
 * flag, where null means nothing was reported. setCardInfo must refuse a Lenormand card with an
 * AssertionError whose message tells why, for upright and for reversed.
 */
package com.priladex.tarot.utils;

import android.app.Application;
import android.widget.TextView;

import com.priladex.tarot.domain.LenormandName;
import com.priladex.tarot.domain.TarotCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
    public void deckWithoutItsMeaningsFileOrReversedLenormandFails() {
        TextView name = new TextView(RuntimeEnvironment.getApplication());
        // fail() also throws an AssertionError. Its message does not match either expected text,
        // so the catch still fails the test if setCardInfo returned normally.
        for (boolean reversed : new boolean[]{false, true}) {
            try {
                CardInfoLoader.setCardInfo(name, null, null, new TarotCard(LenormandName.RIDER), reversed);
                fail();
            } catch (AssertionError expected) {
                // An upright Lenormand card fails because there is no meanings file. A reversed
                // one is refused before that.
                assertEquals(reversed ? "Reversed lenormands are not allowed!" : "Interpretations not found: LENORMAND",
                        expected.getMessage());
            }
        }
    }
}
