/*
 * Reads and writes the app's settings and card-of-the-day state in the default SharedPreferences,
 * with one getter and setter pair per key. Each getter supplies its own default when the key is
 * absent. Each setter saves with apply, which updates the in-memory values at once and writes to
 * disk in the background. The deck-back index is clamped to the range of back file names from
 * TarotApp, both when saved and when read, so getBack can index that array.
 */
package com.priladex.tarot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.priladex.tarot.TarotApp;

import java.util.Random;

public class PreferenceHelper {
    /**
     * Preference key names. Renaming one leaves any value saved under the old name unread.
     */
    private static String SEED_KEY = "seed";
    private static String CARD_OF_THE_DAY_DATE_KEY = "cotd_date";
    private static String CARD_OF_THE_DAY_KEY = "cotd";
    private static String CARD_OF_THE_DAY_REVEAL_DATE_KEY = "cotd_reveal_date";
    private static String LAST_WHATS_NEW_IDX = "last_whats_new_idx";
    private static String ALARM_KEY = "alarm";
    private static String USE_REVERSED = "use_reversed";
    private static String MAJOR_ONLY = "major";
    private static String PLAY_SOUND = "play_sound";
    private static String DECK_BACK = "back_num";

    /**
     * Returns the stored seed. On first use it draws a random int seeded from the clock and saves
     * it, so later calls return the same value. A stored -1 counts as missing, so that value is
     * never kept.
     */
    public static int getSeed(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int seed = sharedPreferences.getInt(SEED_KEY, -1);
        if (seed == -1) {
            seed = new Random(System.currentTimeMillis()).nextInt();
            PreferenceHelper.putSeed(context, seed);
        }

        return seed;
    }

    private static void putSeed(Context context, int i) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt(SEED_KEY,i).apply();
    }

    /**
     * Returns -1 until putCardOfTheDayDate has stored a value.
     */
    public static long getCardOfTheDayDate(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getLong(CARD_OF_THE_DAY_DATE_KEY, -1);
    }

    public static void putCardOfTheDayDate(Context context, long l) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putLong(CARD_OF_THE_DAY_DATE_KEY, l).apply();
    }

    /**
     * Returns an empty string until a card key has been stored.
     */
    public static String getCardOfTheDay(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(CARD_OF_THE_DAY_KEY, "");
    }

    public static void putCardOfTheDay(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(CARD_OF_THE_DAY_KEY, key).apply();
    }

    /**
     * Returns -1 until a reveal date has been stored.
     */
    public static long getCotdRevealDate(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getLong(CARD_OF_THE_DAY_REVEAL_DATE_KEY, -1);
    }

    public static void putCotdRevealDate(Context context, long l) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putLong(CARD_OF_THE_DAY_REVEAL_DATE_KEY, l).apply();
    }

    /**
     * Alarms default to on; reversed cards, major-only and sound all default to off.
     */
    public static boolean getUseAlarms(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(ALARM_KEY, true);
    }

    public static void putUseAlarms(Context context, boolean selection) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(ALARM_KEY, selection).apply();
    }

    public static boolean getUseReversed(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(USE_REVERSED, false);
    }

    public static void putUseReversed(Context context, boolean toUse) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(USE_REVERSED, toUse).apply();
    }

    public static boolean getMajorOnly(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(MAJOR_ONLY, false);
    }

    public static void putMajorOnly(Context context, boolean toUse) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(MAJOR_ONLY, toUse).apply();
    }

    public static boolean getPlaySound(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PLAY_SOUND, false);
    }

    public static void putPlaySound(Context context, boolean toUse) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(PLAY_SOUND, toUse).apply();
    }

    /**
     * Clamps the stored index into the range 0 to length minus one of TarotApp's back file names,
     * so an index saved when more backs existed still maps to a file. With 4 backs, a stored 7
     * reads as 3 and a stored -2 reads as 0. The clamped value is not written back.
     */
    public static int getBackIndex(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int idx = sharedPreferences.getInt(DECK_BACK, 0);
        if (idx < 0) {
            idx = 0;
        }

        if (idx > TarotApp.getInstance().getBackFileNames().length - 1) {
            idx = TarotApp.getInstance().getBackFileNames().length - 1;
        }

        return idx;
    }

    /**
     * Uses the clamped index, so the array lookup stays in range when the back list is non-empty.
     */
    public static String getBack(Context context) {
        return TarotApp.getInstance().getBackFileNames()[getBackIndex(context)];
    }


    /**
     * Applies the same clamp before saving, so the stored index is in range for the back list at
     * the time it is saved.
     */
    public static void putBackIndex(Context context, int idx) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (idx < 0) {
            idx = 0;
        }

        if (idx > TarotApp.getInstance().getBackFileNames().length - 1) {
            idx = TarotApp.getInstance().getBackFileNames().length - 1;
        }


        sharedPreferences.edit().putInt(DECK_BACK, idx).apply();
    }
}
