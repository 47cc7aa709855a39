/*
 * Stand-in for Realm's list of linked rows (io.realm).
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
