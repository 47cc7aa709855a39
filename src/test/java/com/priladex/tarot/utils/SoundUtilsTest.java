/*
 * Tests that the deal and flip sounds play only when the sound setting is on. The private
 * soundPool of the SoundUtils singleton is read by reflection to get its Robolectric shadow. Both
 * sounds are marked as loaded, so plays are recorded. The same pool serves both spreads, so plays
 * from the silent run would still show later; the first checks rule them out.
 */
package com.priladex.tarot.utils;

import android.media.SoundPool;

import com.priladex.tarot.R;
import com.priladex.tarot.TestUtils;
import com.priladex.tarot.activity.SpreadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import static com.priladex.tarot.activity.SpreadActivityTest.open;
import static com.priladex.tarot.activity.SpreadActivityTest.tapCard;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SoundUtilsTest {

    @Test
    public void dealAndFlipPlayOnlyWithTheSoundSetting() throws Exception {
        Field field = SoundUtils.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) field.get(SoundUtils.getInstance()));
        // Marking the sounds as loaded lets a play call count as played.
        sounds.notifyResourceLoaded(R.raw.card_deal, true);
        sounds.notifyResourceLoaded(R.raw.card_flip, true);

        SpreadActivity silent = open(0, 1).get();
        TestUtils.idleFor(2000);
        tapCard(silent, 1);
        // Sound is off by default, so neither dealing nor tapping a card plays anything.
        assertFalse(sounds.wasResourcePlayed(R.raw.card_deal));
        assertFalse(sounds.wasResourcePlayed(R.raw.card_flip));

        PreferenceHelper.putPlaySound(RuntimeEnvironment.getApplication(), true);
        SpreadActivity loud = open(0, 1).get();
        TestUtils.idleFor(2000);
        assertTrue(sounds.wasResourcePlayed(R.raw.card_deal));
        // Dealing plays the deal sound. The flip sound waits for the first tap.
        assertFalse(sounds.wasResourcePlayed(R.raw.card_flip));
        tapCard(loud, 1);
        assertTrue(sounds.wasResourcePlayed(R.raw.card_flip));
    }
}
