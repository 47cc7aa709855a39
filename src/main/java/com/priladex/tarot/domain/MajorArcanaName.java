package com.priladex.tarot.domain;

/**
 * SavedCard stores these ordinals, so entries must not be reordered or inserted. NONE stays at 0.
 * The lower-case names are the cards' symbolic codes.
 */
public enum MajorArcanaName {
    NONE, THE_FOOL, THE_MAGICIAN, THE_HIGH_PRIESTESS, THE_EMPRESS,
    THE_EMPEROR, THE_HIEROPHANT, THE_LOVERS, THE_CHARIOT, STRENGTH,
    THE_HERMIT, WHEEL_OF_FORTUNE, JUSTICE, THE_HANGED_MAN, DEATH,
    TEMPERANCE, THE_DEVIL, THE_TOWER, THE_STAR, THE_MOON,
    THE_SUN, JUDGEMENT, THE_WORLD
}
