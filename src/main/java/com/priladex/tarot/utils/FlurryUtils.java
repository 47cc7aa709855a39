/*
 * Sends app analytics events through the FlurryAgent library. init configures the agent with a
 * key, and each other method builds a fresh map of string parameters and logs one named event. The
 * settings and save events read their values from preferences and from the app's spread factory at
 * call time.
 */
package com.priladex.tarot.utils;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.domain.SavedSpreadResult;
import com.priladex.tarot.domain.Spread;
import com.priladex.tarot.domain.SpreadGroup;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtils {

    private static final String ACTION_OPEN_PUSH = "open_push";
    private static final String ACTION_SHOW_PUSH = "show_push";

    private static final String ACTION_SPREAD = "spread";
    private static final String ACTION_SAVE = "save";
    private static final String ACTION_SETTINGS = "settings";

    private static final String ACTION_LOCATION = "location";

    /**
     * Parameter of the "ad" event; its value is one of the four network labels below.
     */
    private static final String PARAM_AD_NT = "network";
    private static final String PARAM_AD_NT_NONE = "none";
    private static final String PARAM_AD_NT_FB = "fb";
    private static final String PARAM_AD_NT_FLURRY = "flurry";
    private static final String PARAM_AD_NT_MOBFOX = "mobfox";

    private static final String ACTION_AD = "ad";

    private static final String PARAM_SPREAD = "spread";
    private static final String PARAM_GROUP = "spread_group";
    private static final String PARAM_NAME = "name";

    /**
     * Settings parameters; all but the back one carry a boolean written as "true" or "false".
     */
    private static final String PARAM_STS_COD_ENABLED = "cod_enabled";
    private static final String PARAM_STS_MAJOR_ONLY = "major_only";
    private static final String PARAM_STS_SOUND = "sound";
    private static final String PARAM_STS_REVERSED = "reversed";
    private static final String PARAM_STS_BACK = "back";

    private static final String PARAM_LOCATION_CITY = "city";
    private static final String PARAM_LOCATION_COUNTRY_ISO = "country";
    private static final String PARAM_LOCATION_PROVIDER = "provider";

    /**
     * Turns on verbose logging and capture of uncaught exceptions, and sets a 10 ms
     * continue-session interval. Any exception while building the agent is swallowed, so startup
     * goes on without analytics.
     */
    public static void init(Context context, String key) {
        try {
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withCaptureUncaughtExceptions(true)
                    .withContinueSessionMillis(10)
                    .withLogLevel(Log.VERBOSE)
                    .build(context, key);
        } catch (Exception ignored) {
        }
    }

    /**
     * Push events carry an empty parameter map, so only the event name tells showing a push apart
     * from opening it.
     */
    public static void actionShowPush() {
        Map<String, String> params = new HashMap<>();
        FlurryAgent.logEvent(ACTION_SHOW_PUSH, params);
    }

    public static void actionOpenPush() {
        Map<String, String> params = new HashMap<>();
        FlurryAgent.logEvent(ACTION_OPEN_PUSH, params);
    }

    /**
     * Both arguments are dereferenced, so neither may be null.
     */
    public static void actionSpread(Spread spread, SpreadGroup group) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_GROUP, group.getName());
        params.put(PARAM_SPREAD, spread.name);
        FlurryAgent.logEvent(ACTION_SPREAD, params);
    }

    /**
     * Reads preferences at the moment of the call, so the event reports the settings as they are
     * then. The back is sent as the entry of the backs string array at the stored index, and an
     * index outside that array throws.
     */
    public static void actionSettings(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_STS_COD_ENABLED, String.valueOf(PreferenceHelper.getUseAlarms(context)));
        params.put(PARAM_STS_MAJOR_ONLY, String.valueOf(PreferenceHelper.getMajorOnly(context)));
        params.put(PARAM_STS_SOUND, String.valueOf(PreferenceHelper.getPlaySound(context)));
        params.put(PARAM_STS_REVERSED, String.valueOf(PreferenceHelper.getUseReversed(context)));
        params.put(PARAM_STS_BACK, context.getResources().getStringArray(R.array.backs)[PreferenceHelper.getBackIndex(context)]);
        FlurryAgent.logEvent(ACTION_SETTINGS, params);
    }

    /**
     * The three values go into the event as given, with no checks.
     */
    public static void actionLocation(String countryIso, String city, String provider) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_LOCATION_PROVIDER, provider);
        params.put(PARAM_LOCATION_CITY, city);
        params.put(PARAM_LOCATION_COUNTRY_ISO, countryIso);
        FlurryAgent.logEvent(ACTION_LOCATION, params);
    }

    public static void actionSave(SavedSpreadResult spreadResult) {
        Map<String, String> params = new HashMap<>();
        // The spread lookup on this line must succeed, or the call fails before logging.
        params.put(PARAM_SPREAD, TarotApp.getInstance().getSpreadGroupFactory().getSpread(spreadResult.getSpreadId()).name);
        params.put(PARAM_NAME, spreadResult.getName());
        FlurryAgent.logEvent(ACTION_SAVE, params);
    }

    /**
     * All four ad methods log the same "ad" event and differ only in the network value, which
     * includes "none" from adFailed, so reports can split one event by network.
     */
    public static void adFbLoaded() {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_AD_NT, PARAM_AD_NT_FB);
        FlurryAgent.logEvent(ACTION_AD, params);
    }

    public static void adFlurryLoaded() {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_AD_NT, PARAM_AD_NT_FLURRY);
        FlurryAgent.logEvent(ACTION_AD, params);
    }

    public static void adFailed() {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_AD_NT, PARAM_AD_NT_NONE);
        FlurryAgent.logEvent(ACTION_AD, params);
    }

    public static void adMobfoxAdLoaded() {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_AD_NT, PARAM_AD_NT_MOBFOX);
        FlurryAgent.logEvent(ACTION_AD, params);
    }
}
