// Stand-in for Realm Java 2.x/3.x io.realm.RealmQuery: conditions on fields named as strings.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Conditions are joined with "and". Numbers compare by value whatever their type. The find
 * methods return live results; the async ones also tell the results' listeners once, on this
 * thread's looper, that they are loaded.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Condition> conditions = new ArrayList<Condition>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        fields.add(field(fieldName));
        conditions.add(condition);
        return this;
    }

    private Field field(String fieldName) {
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName());
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof String && b instanceof String) {
            int order = ((String) a).compareToIgnoreCase((String) b);
            return order != 0 ? order : ((String) a).compareTo((String) b);
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        return 0;
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, final String value) {
        return add(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, final Integer value) {
        return add(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, final Long value) {
        return add(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> lessThan(String fieldName, final long value) {
        return add(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, final long value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> endsWith(String fieldName, final String value) {
        return add(fieldName, v -> v instanceof String && ((String) v).endsWith(value));
    }

    /** The matching objects now, sorted by the field when one is given. */
    List<E> rows(final String sortField, final Sort sort) {
        List<E> rows = new ArrayList<E>();
        // This stub does not check that the Realm is still open or is used on its own thread,
        // where Realm throws IllegalStateException for a closed Realm or a wrong thread.
        realm.store.lock.lock();
        try {
            for (E object : realm.store.all(clazz)) {
                boolean matches = true;
                for (int i = 0; i < conditions.size() && matches; i++) {
                    matches = conditions.get(i).matches(Realm.get(fields.get(i), object));
                }
                if (matches) {
                    rows.add(object);
                }
            }
        } finally {
            realm.store.lock.unlock();
        }
        if (sortField != null) {
            final Field field = field(sortField);
            Comparator<E> order = (a, b) -> compare(Realm.get(field, a), Realm.get(field, b));
            Collections.sort(rows, sort == Sort.DESCENDING ? Collections.reverseOrder(order) : order);
        }
        return rows;
    }

    public long count() {
        return rows(null, null).size();
    }

    /** The smallest value of a number field (a Long for whole numbers), or null when nothing matches. */
    public Number min(String fieldName) {
        Field field = field(fieldName);
        Object min = null;
        for (E object : rows(null, null)) {
            Object value = Realm.get(field, object);
            // Values that are not numbers are skipped, so a field that is not a number gives null
            // here, where Realm throws IllegalArgumentException for a field that is not a number
            // type.
            if (value instanceof Number && (min == null || compare(value, min) < 0)) {
                min = value;
            }
        }
        if (min == null) {
            return null;
        }
        return min instanceof Double || min instanceof Float
                ? (Number) Double.valueOf(((Number) min).doubleValue())
                : (Number) Long.valueOf(((Number) min).longValue());
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, this, null, null);
    }

    public RealmResults<E> findAllAsync() {
        // The query runs at once on the calling thread, so the rows are there on return; Realm
        // runs an async query on a worker thread and loads the results later.
        return loaded(findAll());
    }

    public RealmResults<E> findAllSortedAsync(String fieldName) {
        return findAllSortedAsync(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        field(fieldName);
        return loaded(new RealmResults<E>(realm, this, fieldName, sortOrder));
    }

    private RealmResults<E> loaded(final RealmResults<E> results) {
        // Without a looper on this thread this stub falls back to the main looper, where Realm
        // refuses an async query on a thread with no Looper and throws IllegalStateException.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(() -> realm.store.notifyListeners(results));
        return results;
    }
}
