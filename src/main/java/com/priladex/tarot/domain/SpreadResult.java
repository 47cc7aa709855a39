/*
 * Holds one drawn reading, with cards and reversed flags in two maps keyed by the same position
 * numbers. It converts the reading to and from Realm records. save writes a SavedSpreadResult with
 * one SavedCard per position inside the caller's open transaction. restore finds the spread and
 * group by id through the app's spread group factory, then rebuilds each TarotCard from the stored
 * ordinals.
 */
package com.priladex.tarot.domain;

import android.text.TextUtils;

import com.priladex.tarot.TarotApp;
import com.priladex.tarot.utils.RealmPrimaryKeyFactory;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SpreadResult {

    public final Map<Integer, TarotCard> cards;
    public final Spread spread;
    public final SpreadGroup spreadGroup;
    public Map<Integer, Boolean> reversedCards;

    public SpreadResult(Spread spread, SpreadGroup spreadGroup, Map<Integer, TarotCard> cards,
                        Map<Integer, Boolean> reversedCards) {
        this.spread = spread;
        this.cards = cards;
        this.spreadGroup = spreadGroup;
        this.reversedCards = reversedCards;
    }

    public SavedSpreadResult save(Realm realm, Date date, String title) {
        // Realm objects can only be created inside a write transaction; the caller opens and
        // commits it.
        if (!realm.isInTransaction()) {
            throw new AssertionError("should call in transaction!");
        }
        // A null date means the reading is stamped with the current time.
        if (date == null) {
            date = new Date();
        }
        SavedSpreadResult result = realm.createObject(SavedSpreadResult.class,
                RealmPrimaryKeyFactory.nextKey(SavedSpreadResult.class));
        result.setDate(date);
        result.setSpreadId(spread.id);
        result.setGroupId(spreadGroup.getId());
        // A null or empty title falls back to the spread's own name.
        result.setName(TextUtils.isEmpty(title) ? spread.name : title);
        result.setCards(new RealmList<SavedCard>());
        for (Integer position: cards.keySet()) {
            TarotCard card = cards.get(position);
            SavedCard savedCard = card.save(realm, position);
            // reversedCards needs an entry for every position in cards, because its Boolean is
            // unboxed into the setter.
            savedCard.setIsReversed(reversedCards.get(position));
            result.getCards().add(savedCard);
        }
        return result;
    }

    public static SpreadResult restore(SavedSpreadResult result) {
        Spread spread = TarotApp.getInstance().getSpreadGroupFactory().getSpread(result.getSpreadId());
        SpreadGroup group = TarotApp.getInstance().getSpreadGroupFactory().getGroup(result.getGroupId());
        Map<Integer, TarotCard> cards = new HashMap<>();
        Map<Integer, Boolean> reversedCards = new HashMap<>();
        for (SavedCard savedCard : result.getCards()) {
            // The suit ordinal picks the constructor. Example: suit ordinal 5 is LENORMAND, so
            // only the Lenormand name is read. Ordinal 3 is PENTACLES, so the stored number is
            // used.
            Suit suit = Suit.values()[savedCard.getSuit()];
            if (suit == Suit.LENORMAND) {
                LenormandName lenormandName = LenormandName.values()[savedCard.getLenormandName()];
                cards.put(savedCard.getPosition(), new TarotCard(lenormandName));
            } else if (suit == Suit.MAJOR) {
                MajorArcanaName majorArcanaName = MajorArcanaName.values()[savedCard.getMajorArcanaName()];
                cards.put(savedCard.getPosition(), new TarotCard(majorArcanaName));
            } else {
                cards.put(savedCard.getPosition(), new TarotCard(suit, savedCard.getNumber()));
            }
            // The reversed flag goes into a map keyed by the same position, mirroring how save
            // read it.
            reversedCards.put(savedCard.getPosition(), savedCard.getIsReversed());
        }
        return new SpreadResult(spread, group, cards, reversedCards);
    }

}
