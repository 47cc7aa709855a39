/*
 * Tests the banner chain on the reference screen. The MobFox banner is added first. When it fails,
 * the Facebook AdView is added, and the stubbed Facebook AdView always fails too. After that the
 * chain stops, leaving exactly two views and two logged "no network" events. The events are
 * counted from the FlurryAgent stub's log.
 */
package com.priladex.tarot.utils;

import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.mobfox.sdk.bannerads.Banner;
import com.priladex.tarot.R;
import com.priladex.tarot.TestUtils;
import com.priladex.tarot.activity.TarotReferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MMAdUtils2Test {

    private static int failedAdEvents() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            // Counts only exact matches. The stub logs an event as "event " plus its id, a space
            // and its parameter map, so this is the ad event with network set to none.
            count += item.msg.equals("event ad {network=none}") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void bannerChainTriesMobFoxThenFacebookAndStops() {
        ActivityController<TarotReferenceActivity> controller = Robolectric.buildActivity(TarotReferenceActivity.class).setup();
        TestUtils.idleFor(1000);
        ViewGroup ad = controller.get().findViewById(R.id.ad);
        assertTrue(ad.getChildAt(0) instanceof Banner);
        assertTrue(ad.getChildAt(1) instanceof AdView);
        // A count of two shows that nothing was added after the second failure.
        assertEquals(2, ad.getChildCount());
        assertEquals(2, failedAdEvents());
        // Runs the activity through the rest of its lifecycle so its teardown code also runs.
        controller.pause().stop().destroy();
    }
}
