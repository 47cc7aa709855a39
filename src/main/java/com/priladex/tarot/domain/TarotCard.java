/*
 * Value type for one card from either a tarot or a Lenormand deck, plus prebuilt deck lists. A
 * static initializer fills the lists once, when the class is first loaded. It chooses the deck
 * from the first suit TarotApp reports, so TarotApp.getInstance must already work by then. Each
 * constructor sets one card shape and marks the unused name fields NONE. getSymbolicCode gives a
 * lowercase text key. save writes the card into Realm as ordinals that SpreadResult.restore reads
 * back.
 */
package com.priladex.tarot.domain;

import com.priladex.tarot.TarotApp;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TarotCard {

    public static final String[] CATEGORIES = new String[] {
            "General",
            "Spiritual",
            "Career & Finances",
            "Love and Relationships",
            "Health",
            "Astrological Association",
            "Person",
            "Timeline",
            "Element",
            "Number",
            "Zodiac sign",
            "The Page",
            "The Knight",
            "The Queen",
            "The King",
            "Material",
            "Symbolism",
            "Waite",
            "Well-dignified",
            "Ill-dignified",
            "Mathers",
            "Papus",
            "Astrological Correspondence",
            "Description",
            "Additional Divinatory Meanings",
            "Additional Meanings",
            "Divinatory Meanings",
            "Theory",
            "Conclusion",
            "Time period",
            "Occult title",
            "Meanings"
    };

    /**
     * All lists are unmodifiable. In a Lenormand deck only ALL_CARDS is filled and the other five
     * stay empty.
     */
    public static final List<TarotCard> MAJOR, ALL_CARDS, PENTACLES, SWORDS, CUPS, WANDS;

    static {
        List<TarotCard> major = new ArrayList<>(), cups = new ArrayList<>(),
                swords = new ArrayList<>(), pentacles = new ArrayList<>(),
                wands = new ArrayList<>(), allCards = new ArrayList<>();

        // Only the first supported suit decides which deck is built.
        if (TarotApp.getInstance().getSupportedSuits()[0] == Suit.LENORMAND) {
            for (LenormandName name : LenormandName.values()) {
                // Skipping NONE leaves 36 of the 37 Lenormand constants as cards.
                if (name == LenormandName.NONE) {
                    continue;
                }
                allCards.add(new TarotCard(name));
            }
        } else {
            // Major arcana are added to ALL_CARDS before any suited card.
            for (MajorArcanaName name : MajorArcanaName.values()) {
                if (name == MajorArcanaName.NONE) {
                    continue;
                }
                TarotCard majorArcana = new TarotCard(name);
                major.add(majorArcana);
                allCards.add(majorArcana);
            }
            for (Suit suit : Suit.values()) {
                if (suit == Suit.MAJOR || suit == Suit.LENORMAND) {
                    continue;
                }
                // Numbers 1 to 14 per suit, where 11 to 14 are court cards; four suits give 56
                // suited cards.
                for (int i = 1; i < 15; i++) {
                    TarotCard card = new TarotCard(suit, i);
                    allCards.add(card);
                    // MAJOR and LENORMAND have no case here because the loop already skipped them.
                    switch (suit) {
                        case PENTACLES: {
                            pentacles.add(card);
                            break;
                        }
                        case SWORDS: {
                            swords.add(card);
                            break;
                        }
                        case CUPS: {
                            cups.add(card);
                            break;
                        }
                        case WANDS: {
                            wands.add(card);
                            break;
                        }
                    }
                }
            }
        }
        MAJOR = Collections.unmodifiableList(major);
        ALL_CARDS = Collections.unmodifiableList(allCards);
        PENTACLES = Collections.unmodifiableList(pentacles);
        SWORDS = Collections.unmodifiableList(swords);
        CUPS = Collections.unmodifiableList(cups);
        WANDS = Collections.unmodifiableList(wands);
    }

    public final Suit suit;
    public final int number;
    public final MajorArcanaName majorArcanaName;
    public final LenormandName lenormandName;

    /**
     * Named cards carry number 0; number only matters for the four numbered suits.
     */
    public TarotCard(MajorArcanaName arcanaName) {
        this.suit = Suit.MAJOR;
        this.majorArcanaName = arcanaName;
        this.lenormandName = LenormandName.NONE;
        this.number = 0;
    }

    public TarotCard(LenormandName lenormandName) {
        this.suit = Suit.LENORMAND;
        this.lenormandName = lenormandName;
        this.majorArcanaName = MajorArcanaName.NONE;
        this.number = 0;
    }

    /**
     * Used for numbered suits; both name fields are NONE, so getSymbolicCode builds the key from
     * suit and number.
     */
    public TarotCard(Suit suit, int number) {
        this.suit = suit;
        this.majorArcanaName = MajorArcanaName.NONE;
        this.lenormandName = LenormandName.NONE;
        this.number = number;
    }

    public boolean isMajorArcana() {
        return suit == Suit.MAJOR;
    }

    public boolean isLenormand() {
        return suit == Suit.LENORMAND;
    }

    /**
     * Example: (CUPS, 12) gives "cups_knight" and (SWORDS, 3) gives "swords_3"; named cards give
     * their lowercase enum name.
     */
    public String getSymbolicCode() {
        if (isMajorArcana()) {
            return majorArcanaName.name().toLowerCase(Locale.US);
        }
        if (isLenormand()) {
            return lenormandName.name().toLowerCase(Locale.US);
        }
        String numberName = String.valueOf(number);
        switch (number) {
            case 11:
                numberName = "page";
                break;
            case 12:
                numberName = "knight";
                break;
            case 13:
                numberName = "queen";
                break;
            case 14:
                numberName = "king";
                break;
        }
        return suit.name().toLowerCase(Locale.US) + "_" + numberName;
    }

    @Override
    public String toString() {
        return getSymbolicCode();
    }

    /**
     * Needs an open write transaction. The reversed flag is not set here; SpreadResult.save sets
     * it afterwards.
     */
    public SavedCard save(Realm realm, int position) {
        if (!realm.isInTransaction()) {
            throw new AssertionError("should call in transaction!");
        }
        SavedCard savedCard = realm.createObject(SavedCard.class);
        savedCard.setPosition(position);
        // Numbered-suit cards fall into the else branch and store the ordinal of
        // MajorArcanaName.NONE.
        if (suit == Suit.LENORMAND) {
            savedCard.setLenormandName(lenormandName.ordinal());
        } else {
            savedCard.setMajorArcanaName(majorArcanaName.ordinal());
        }
        savedCard.setSuit(suit.ordinal());
        savedCard.setNumber(number);
        return savedCard;
    }

}
