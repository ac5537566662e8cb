// Stand-in for Realm Java 2.x/3.x io.realm.RealmResults: the live result of a query.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

/**
 * Re-runs its query whenever the store has changed since it last looked, so it always shows the
 * stored data. Iterating goes over the rows as they were when the iteration began.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {

    final Realm realm;
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sort;
    private List<E> rows;
    private int version;

    RealmResults(Realm realm, RealmQuery<E> query, String sortField, Sort sort) {
        this.realm = realm;
        this.query = query;
        this.sortField = sortField;
        this.sort = sort;
    }

    private List<E> rows() {
        int now = realm.store.version;
        if (rows == null || version != now) {
            rows = query.rows(sortField, sort);
            version = now;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public E first() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    /** The listener is called on this thread after each transaction on the store. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.removeListener(this, listener);
    }
}
