/*
 * Card suits; SavedCard stores their ordinals, so the order must stay fixed.
 */
package com.priladex.tarot.domain;

public enum Suit {
    MAJOR, CUPS, WANDS, PENTACLES, SWORDS, LENORMAND
}
