/*
 * Describes one spread layout by id, name, description, layout resource and scheme drawable, all
 * fixed at construction. Only the position array is settable, and it stays null until
 * setSpreadPositions is called.
 */
package com.priladex.tarot.domain;

public class Spread {
    public final int id;
    public final int layoutId;
    public final String name;
    public final int scemeDrawableId;
    public final String description;

    private SpreadPosition[] spreadPositions;

    public Spread(int id, String name, String description, int scemeDrawableId, int layoutId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.scemeDrawableId = scemeDrawableId;
        this.layoutId = layoutId;
    }

    public SpreadPosition[] getSpreadPositions() {
        return spreadPositions;
    }

    public void setSpreadPositions(SpreadPosition[] spreadPositions) {
        this.spreadPositions = spreadPositions;
    }
}
