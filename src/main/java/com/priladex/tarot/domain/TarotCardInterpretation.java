/*
 * Immutable holder of a card's name, its associations text and its description text.
 */
package com.priladex.tarot.domain;

public class TarotCardInterpretation {

    public final String name, associations, description;

    public TarotCardInterpretation(String name, String associations, String description) {
        this.name = name;
        this.associations = associations;
        this.description = description;
    }

}
