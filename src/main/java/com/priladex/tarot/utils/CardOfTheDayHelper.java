/*
 * Picks one card per calendar day and keeps it stable. The choice comes from a number built from a
 * stored seed and today's date string. Once chosen, the card's code and a timestamp are saved in
 * preferences and reused until the day changes or the code stops resolving.
 */
package com.priladex.tarot.utils;

import android.content.Context;
import android.text.TextUtils;

import com.priladex.tarot.domain.Spread;
import com.priladex.tarot.domain.SpreadGroup;
import com.priladex.tarot.domain.SpreadResult;
import com.priladex.tarot.domain.TarotCard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class CardOfTheDayHelper {

    /**
     * Wraps the day's card as a one-card spread result, with the card and its reversed flag both
     * at position 1.
     */
    public static SpreadResult getCardOfTheDayAsSpreadResult(Spread spread, SpreadGroup group, Context context) {
        Map<Integer, TarotCard> cards = new HashMap<>();
        cards.put(1, getCardOfTheDay(context));
        Map<Integer, Boolean> reversed = new HashMap<>();
        reversed.put(1, isReversed(context));

        return new SpreadResult(
                spread, group, cards, reversed
        );
    }

    public static TarotCard getCardOfTheDay(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

        // Adding the date's hash changes the number each day. The int sum wraps on overflow, and
        // if it lands on Integer.MIN_VALUE, Math.abs keeps it negative, so the private overload
        // throws IllegalArgumentException.
        return getCardOfTheDay(context, Math.abs(PreferenceHelper.getSeed(context) + dateFormat.format(new Date()).hashCode()));
    }

    public static boolean isReversed(Context context) {
        // Like the card, this depends on the stored seed and today's date, so it gives the same
        // answer all day and may change the next. 28 of the 100 values pass, so about 28% of days
        // give reversed when reversals are enabled.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        Random random = new Random(PreferenceHelper.getSeed(context) + dateFormat.format(new Date()).hashCode());
        int nextInt = random.nextInt(100);
        return PreferenceHelper.getUseReversed(context) && nextInt < 28;
    }

    private static TarotCard getCardOfTheDay(Context context, int randomInt) {
        if (randomInt < 0) {
            throw new IllegalArgumentException("Random int is too small: " + randomInt);
        }
        long dateSaved = PreferenceHelper.getCardOfTheDayDate(context);
        String codeSaved = PreferenceHelper.getCardOfTheDay(context);
        TarotHelper tarotHelper = TarotHelper.createFromSettings(context, PreferenceHelper.getMajorOnly(context));

        String newCode;

        // A stored card is reused only if it was saved today and its code still resolves in the
        // current card set. For example, after switching to major-only, a minor card saved earlier
        // today is replaced. A new pick overwrites both the stored code and the time.
        if (dateSaved < 0 || TextUtils.isEmpty(codeSaved) || !isSameDay(dateSaved, System.currentTimeMillis()) ||
                tarotHelper.getCardByCode(codeSaved) == null) {
            newCode = tarotHelper.getRandomCard(randomInt).getSymbolicCode();
            PreferenceHelper.putCardOfTheDay(context, newCode);
            PreferenceHelper.putCardOfTheDayDate(context, System.currentTimeMillis());
        } else {
            newCode = codeSaved;
        }

        return tarotHelper.getCardByCode(newCode);
    }


    /**
     * Compares year and day of year in the default time zone, so two times on the same local date
     * match however far apart they are.
     */
    public static boolean isSameDay(long dateA, long dateB) {
        Calendar calendarA = GregorianCalendar.getInstance();
        calendarA.setTimeInMillis(dateA);
        Calendar calendarB = GregorianCalendar.getInstance();
        calendarB.setTimeInMillis(dateB);
        return calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR) &&
                calendarA.get(Calendar.DAY_OF_YEAR) == calendarB.get(Calendar.DAY_OF_YEAR);
    }
}
