package com.priladex.tarot.domain;

/**
 * A named group of spreads, shown as a header in the spreads list. icon is a drawable id.
 */
public class SpreadGroup {

    private int id;
    private String name;
    private String description;
    private int icon;
    private Spread[] spreads;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Spread[] getSpreads() {
        return spreads;
    }

    public void setSpreads(Spread[] spreads) {
        this.spreads = spreads;
    }
}
