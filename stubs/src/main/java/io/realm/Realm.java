// Stand-in for Realm Java 2.x/3.x io.realm.Realm: an in-memory object store per configuration.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The objects of one configuration live in memory for the life of the process, shared by every
 * thread. getInstance gives one counted instance per thread and configuration; close() drops a
 * count and the last one closes it. Writes happen in transactions, one at a time; when one ends,
 * the change listeners of that store's results are called on their threads. A transaction that
 * throws is not rolled back: what it changed before the failure stays.
 */
public class Realm implements Closeable {

    static volatile Context applicationContext;
    /**
     * Objects live only in this map, for the life of the process, and nothing is written to disk;
     * the library keeps them in a file, so they outlast the process.
     */
    private static final Map<String, Store> STORES = new HashMap<String, Store>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new ConcurrentHashMap<String, Realm>();
        }
    };

    final Store store;
    private final RealmConfiguration configuration;
    private final Map<String, Realm> openOnThread;
    private int references;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration, Store store, Map<String, Realm> openOnThread) {
        this.configuration = configuration;
        this.store = store;
        this.openOnThread = openOnThread;
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.getPath());
        if (realm == null) {
            Store store;
            synchronized (STORES) {
                store = STORES.get(configuration.getPath());
                if (store == null) {
                    store = new Store();
                    STORES.put(configuration.getPath(), store);
                }
            }
            realm = new Realm(configuration, store, open);
            open.put(configuration.getPath(), realm);
        }
        realm.references++;
        return realm;
    }

    public String getPath() {
        return configuration.getPath();
    }

    boolean isClosed() {
        return references <= 0;
    }

    /**
     * Checks only the count, not the thread; the library also throws when an instance is used from
     * a thread other than the one that opened it.
     */
    private void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    @Override
    public void close() {
        if (isClosed() || --references > 0) {
            return;
        }
        if (inTransaction) {
            endTransaction();
        }
        openOnThread.remove(configuration.getPath());
        store.removeListeners(this);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<E>(this, clazz);
    }

    /** Runs the transaction here and now, then tells the listeners. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.lock.lock();
        inTransaction = true;
        try {
            transaction.execute(this);
        } finally {
            endTransaction();
        }
    }

    private void endTransaction() {
        inTransaction = false;
        store.version++;
        store.lock.unlock();
        store.notifyListeners(null);
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Runs the transaction later on this thread's looper (the main looper on a thread without
     * one), after what is running now, then calls onSuccess or onError there.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
            final Transaction.OnError onError) {
        checkOpen();
        // The library runs the transaction on a background thread and sends the callbacks back to
        // the caller's looper; here the transaction and its callbacks all run later on the same
        // looper, which is busy while the transaction runs.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                Realm realm = getInstance(configuration);
                RuntimeException failure = null;
                try {
                    realm.executeTransaction(transaction);
                } catch (RuntimeException e) {
                    failure = e;
                } finally {
                    realm.close();
                }
                if (failure == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(failure);
                } else {
                    throw failure;
                }
            }
        });
    }

    /**
     * Stores the object, or updates the stored object with the same @PrimaryKey, and returns the
     * stored one. Objects and lists it refers to are stored the same way.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.copyOrUpdate(object, new IdentityHashMap<Object, Object>());
    }

    /** The objects of one configuration, and the listeners of results read from them. */
    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        volatile int version;
        private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables =
                new HashMap<Class<?>, LinkedHashMap<Object, RealmObject>>();
        private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();

        private static final class Registration {
            final RealmResults<?> results;
            final RealmChangeListener<?> listener;
            final Handler handler;

            Registration(RealmResults<?> results, RealmChangeListener<?> listener, Handler handler) {
                this.results = results;
                this.listener = listener;
                this.handler = handler;
            }
        }

        /** The stored objects of a class, in the order they were first stored. */
        @SuppressWarnings("unchecked")
        <E> List<E> all(Class<E> clazz) {
            lock.lock();
            try {
                LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
                return table == null ? new ArrayList<E>() : new ArrayList<E>((java.util.Collection<E>) table.values());
            } finally {
                lock.unlock();
            }
        }

        @SuppressWarnings("unchecked")
        <E extends RealmObject> E copyOrUpdate(E object, Map<Object, Object> copies) {
            if (object.store == this) {
                return object;
            }
            Object copy = copies.get(object);
            if (copy != null) {
                return (E) copy;
            }
            Class<?> clazz = object.getClass();
            LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new LinkedHashMap<Object, RealmObject>();
                tables.put(clazz, table);
            }
            Field primaryKey = null;
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    primaryKey = field;
                }
            }
            // A class without @PrimaryKey gets a fresh key, so each call inserts a new object; the
            // library's copyToRealmOrUpdate throws IllegalArgumentException for such a class.
            Object key = primaryKey == null ? new Object() : get(primaryKey, object);
            E target = (E) table.get(key);
            if (target == null) {
                target = (E) newInstance(clazz);
                target.store = this;
                table.put(key, target);
            }
            copies.put(object, target);
            for (Field field : fields(clazz)) {
                Object value = get(field, object);
                if (value instanceof RealmObject) {
                    value = copyOrUpdate((RealmObject) value, copies);
                } else if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<Object>();
                    for (Object element : (RealmList<?>) value) {
                        list.add(element instanceof RealmObject ? copyOrUpdate((RealmObject) element, copies) : element);
                    }
                    value = list;
                }
                try {
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            version++;
            return target;
        }

        void addListener(RealmResults<?> results, RealmChangeListener<?> listener) {
            if (Looper.myLooper() == null) {
                throw new IllegalStateException("You can't register a listener from a non-Looper thread.");
            }
            registrations.add(new Registration(results, listener, new Handler(Looper.myLooper())));
        }

        void removeListener(RealmResults<?> results, RealmChangeListener<?> listener) {
            for (Registration registration : registrations) {
                if (registration.results == results && registration.listener == listener) {
                    registrations.remove(registration);
                }
            }
        }

        void removeListeners(Realm realm) {
            for (Registration registration : registrations) {
                if (registration.results.realm == realm) {
                    registrations.remove(registration);
                }
            }
        }

        /** Calls, on their own threads, the listeners of the given results, or of all when null. */
        void notifyListeners(RealmResults<?> only) {
            for (final Registration registration : registrations) {
                if (only != null && registration.results != only) {
                    continue;
                }
                registration.handler.post(new Runnable() {
                    @Override
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public void run() {
                        if (registrations.contains(registration) && registration.results.isValid()) {
                            ((RealmChangeListener) registration.listener).onChange(registration.results);
                        }
                    }
                });
            }
        }
    }

    /** The stored fields of a class: its own and its superclasses' up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A stored class needs a constructor without arguments: " + clazz, e);
        }
    }
}
