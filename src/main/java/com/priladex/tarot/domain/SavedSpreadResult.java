/*
 * Realm record of one saved reading: a key, date, display name, spread and group ids, and the
 * cards as a list of SavedCard. SpreadResult.save fills it inside a write transaction.
 * SpreadResult.restore turns it back into a SpreadResult by looking up the spread and group by id.
 */
package com.priladex.tarot.domain;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class SavedSpreadResult extends RealmObject {

    /**
     * Supplied when the object is created, from RealmPrimaryKeyFactory.nextKey in
     * SpreadResult.save.
     */
    @PrimaryKey
    private long key;
    private Date date;
    private int groupId, spreadId;
    private String name;
    private RealmList<SavedCard> cards;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getSpreadId() {
        return spreadId;
    }

    public void setSpreadId(int spreadId) {
        this.spreadId = spreadId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<SavedCard> getCards() {
        return cards;
    }

    public void setCards(RealmList<SavedCard> cards) {
        this.cards = cards;
    }

    public long getKey() {
        return key;
    }

    public void setKey(long key) {
        this.key = key;
    }

}
