/*
 * Stand-in for Realm's ordered collection (io.realm).
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E extends RealmModel> extends List<E> {

    /**
     * Deletes the first row from the store; false when there is none.
     */
    boolean deleteFirstFromRealm();
}
