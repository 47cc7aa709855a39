/*
 * Declares a getter and setter for each of six stored card fields; all are ints except the boolean
 * reversal flag.
 */
package io.realm;

public interface SavedCardRealmProxyInterface {
    public int realmGet$position();
    public int realmGet$suit();
    public int realmGet$number();
    public boolean realmGet$isReversed();
    public int realmGet$majorArcanaName();
    public int realmGet$lenormandName();
    /**
     * The setters mirror the getters one to one, in the same field order.
     */
    public void realmSet$position(int value);
    public void realmSet$suit(int value);
    public void realmSet$number(int value);
    public void realmSet$isReversed(boolean value);
    public void realmSet$majorArcanaName(int value);
    public void realmSet$lenormandName(int value);
}
