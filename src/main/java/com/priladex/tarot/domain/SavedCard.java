/*
 * Realm record of one card placed in a saved spread. It is written by TarotCard.save and read back
 * by SpreadResult.restore. Suit and the two card names are stored as enum ordinals, so each value
 * must index into the current enum order. position is the slot the card occupied in the spread.
 */
package com.priladex.tarot.domain;

import io.realm.RealmObject;

public class SavedCard extends RealmObject {

    /**
     * TarotCard.save writes only one of majorArcanaName or lenormandName. The other keeps its
     * default 0; in lenormandName, 0 is LenormandName.NONE.
     */
    private int suit, majorArcanaName, number, position, lenormandName;
    private boolean isReversed;

    public int getSuit() {
        return suit;
    }

    public void setSuit(int suit) {
        this.suit = suit;
    }

    public int getMajorArcanaName() {
        return majorArcanaName;
    }

    public void setMajorArcanaName(int majorArcanaName) {
        this.majorArcanaName = majorArcanaName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getIsReversed() {
        return isReversed;
    }

    public void setIsReversed(boolean isReversed) {
        this.isReversed = isReversed;
    }

    public int getLenormandName() {
        return lenormandName;
    }

    public void setLenormandName(int lenormandName) {
        this.lenormandName = lenormandName;
    }

}
