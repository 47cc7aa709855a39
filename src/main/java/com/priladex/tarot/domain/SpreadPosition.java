package com.priladex.tarot.domain;

/**
 * One place of a spread. The id keys the drawn card of this place in a SpreadResult.
 */
public class SpreadPosition {

    private final int id;
    private final String name;
    private final String meaning;

    public SpreadPosition(int id, String name, String meaning) {
        this.id = id;
        this.name = name;
        this.meaning = meaning;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMeaning() {
        return meaning;
    }
}
