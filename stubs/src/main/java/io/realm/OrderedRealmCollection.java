// Stand-in for Realm Java's io.realm.OrderedRealmCollection: a list of stored objects.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {

    /** False once the Realm the collection came from is closed. */
    boolean isValid();
}
