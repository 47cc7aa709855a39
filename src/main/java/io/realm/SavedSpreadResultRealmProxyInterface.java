/*
 * Declares a getter and setter for each field of a saved spread result: a long key, two int ids, a
 * name, a date and its cards.
 */
package io.realm;

import com.priladex.tarot.domain.SavedCard;

import java.util.Date;

public interface SavedSpreadResultRealmProxyInterface {
    public long realmGet$key();
    public int realmGet$groupId();
    public int realmGet$spreadId();
    public String realmGet$name();
    public Date realmGet$date();
    /**
     * Cards come back as a RealmList of SavedCard rather than a plain Java list.
     */
    public RealmList<SavedCard> realmGet$cards();
    public void realmSet$key(long value);
    public void realmSet$groupId(int value);
    public void realmSet$spreadId(int value);
    public void realmSet$name(String value);
    public void realmSet$date(Date value);
    public void realmSet$cards(RealmList<SavedCard> value);
}
