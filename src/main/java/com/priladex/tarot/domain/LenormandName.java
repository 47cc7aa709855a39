/*
 * Lenormand card names after a NONE placeholder; SavedCard stores their ordinals, so the order
 * must stay fixed.
 */
package com.priladex.tarot.domain;

public enum LenormandName {
    NONE, RIDER, CLOVER, SHIP, HOUSE,
    TREE, CLOUDS, SNAKE, COFFIN, BOUQUET,
    SCYTHE, WHIP, BIRDS, CHILD, FOX,
    BEAR, STARS, STORK, DOG, TOWER,
    GARDEN, MOUNTAIN, CROSSROAD, MICE, HEART,
    RING, BOOK, LETTER, MAN, WOMAN,
    LILIES, SUN, MOON, KEY, FISH,
    ANCHOR, CROSS
}
