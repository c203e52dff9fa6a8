/*
 * Keeps one Store per configuration name, shared by every Realm instance opened on that name: the
 * stored objects per class, the schema, a write lock and the list of open instances. A transaction
 * takes the store's lock and snapshots its tables and field values. Commit drops the snapshot,
 * raises the store's version and has each open instance post deliverIfChanged to the RealmResults
 * it registered through observe. Reflection over each class's fields drives copying, snapshots and
 * schema entries.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for Realm's io.realm.Realm (realm-java, whose native library is built for Android only
 * and cannot load on the JVM). Keeps its objects in memory for the life of the process, one store
 * per configuration name, shared by every instance opened on it.
 * <p>
 * The store holds the stored instances themselves: queries return them, their setters write
 * through, and copyFromRealm gives detached copies. Writes happen in transactions, one at a time;
 * a cancelled or failed transaction restores the lists and field values it began with. Like
 * Realm, an instance belongs to the thread that opened it. executeTransactionAsync runs the
 * transaction at once in a separate instance and delivers its callback, like change listeners
 * after a commit, through the calling thread's Looper (directly when that thread has none).
 */
public class Realm implements Closeable {
    static volatile Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private final RealmConfiguration configuration;
    private final Thread thread;
    final Handler handler;
    private final List<RealmResults<?>> observedResults = new ArrayList<>();
    private boolean inTransaction;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
        this.thread = Thread.currentThread();
        Looper looper = Looper.myLooper();
        this.handler = looper != null ? new Handler(looper) : null;
        store.openRealms.add(this);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (defaultConfiguration == null) {
                if (applicationContext == null) {
                    throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
                }
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
            configuration = defaultConfiguration;
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Each call makes a new instance, unlike Realm, which hands back the thread's cached
        // instance and counts references to it; here closing one instance leaves the others on the
        // same thread open.
        return new Realm(configuration, Store.open(configuration));
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        store.register(clazz);
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        store.backup();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.commit();
        store.writeLock.unlock();
        store.notifyCommitted();
    }

    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.rollback();
        store.writeLock.unlock();
    }

    /**
     * Runs transaction in a write transaction and commits it. An exception thrown by the
     * transaction cancels it and is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (inTransaction) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RuntimeException(e);
        }
        if (inTransaction) {
            commitTransaction();
        }
    }

    /**
     * The transaction runs in its own instance, as Realm runs it on a background instance, so it
     * must use the Realm it is given. onSuccess or onError follows through this thread's Looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Throwable failure = null;
        // Unlike Realm, which hands the transaction to a background thread and returns a
        // RealmAsyncTask that can cancel it, this method makes the caller wait for the write lock
        // and the whole transaction, and returns nothing.
        Realm transactionRealm = new Realm(configuration, store);
        try {
            transactionRealm.executeTransaction(transaction);
        } catch (Throwable e) {
            failure = e;
        } finally {
            transactionRealm.close();
        }
        final Throwable error = failure;
        Runnable result = null;
        if (error == null && onSuccess != null) {
            result = onSuccess::onSuccess;
        } else if (error != null && onError != null) {
            result = () -> onError.onError(error);
        }
        if (result != null) {
            if (handler != null) {
                handler.post(result);
            } else {
                result.run();
            }
        }
    }

    /**
     * Stores a copy of object and returns the stored copy. An object this Realm already holds is
     * returned as it is.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.add(object, false);
    }

    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    /**
     * Each object whose primary key matches a stored one overwrites that object's fields; the
     * others are stored as copies. Classes without a primary key are refused.
     */
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            stored.add(store.add(object, true));
        }
        return stored;
    }

    /**
     * Returns detached copies, in order, that stay readable after this Realm is closed.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        if (realmObjects == null) {
            return new ArrayList<>(0);
        }
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            // Any object is copied here, managed or not, while Realm refuses to detach an object
            // it does not manage with an IllegalArgumentException.
            copies.add(copyOf(object));
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.removeAll(clazz);
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * After close, the instance refuses queries and transactions and its listeners stop.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        synchronized (observedResults) {
            observedResults.clear();
        }
        store.openRealms.remove(this);
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void observe(RealmResults<?> results) {
        if (handler == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        synchronized (observedResults) {
            if (!observedResults.contains(results)) {
                observedResults.add(results);
            }
        }
    }

    private void onStoreCommitted() {
        if (handler == null) {
            return;
        }
        handler.post(() -> {
            if (closed) {
                return;
            }
            List<RealmResults<?>> results;
            synchronized (observedResults) {
                results = new ArrayList<>(observedResults);
            }
            for (RealmResults<?> result : results) {
                if (!closed) {
                    result.deliverIfChanged();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <E> E copyOf(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            // The copy is shallow: a field holding another object or a list keeps the same
            // reference, whereas Realm also copies linked objects, up to its depth limit, when
            // copying into or out of a Realm.
            setValues(copy, valuesOf(object));
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    /**
     * The persisted fields of a stored class: its non-static, non-transient fields and those of its
     * superclasses below RealmObject.
     */
    static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // A field marked @Ignore is still persisted and copied here, whereas Realm
                    // leaves such fields out of its schema and its copies.
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field fieldOf(Class<?> clazz, String fieldName) {
        for (Field field : fieldsOf(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in class " + clazz.getSimpleName());
    }

    static Field primaryKeyOf(Class<?> clazz) {
        for (Field field : fieldsOf(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object[] valuesOf(Object object) {
        List<Field> fields = fieldsOf(object.getClass());
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).get(object);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static void setValues(Object object, Object[] values) {
        List<Field> fields = fieldsOf(object.getClass());
        try {
            for (int i = 0; i < values.length; i++) {
                fields.get(i).set(object, values[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * The contents of one named Realm: a list of stored objects per class, the schema and the open
     * instances to notify after a commit.
     */
    static final class Store {
        private static final Map<String, Store> STORES = new HashMap<>();

        final RealmSchema schema = new RealmSchema();
        final ReentrantLock writeLock = new ReentrantLock();
        final List<Realm> openRealms = new CopyOnWriteArrayList<>();
        long schemaVersion;
        private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
        private final Set<RealmModel> managed = Collections.newSetFromMap(new IdentityHashMap<>());
        private Map<Class<?>, List<RealmModel>> backupTables;
        private Map<RealmModel, Object[]> backupValues;
        private volatile long version;

        /**
         * Opens the store of the configuration's name. A store held at a lower schema version is
         * migrated first, as Realm does when it opens an older file.
         */
        static Store open(RealmConfiguration configuration) {
            synchronized (STORES) {
                Store store = STORES.get(configuration.getRealmFileName());
                if (store == null) {
                    store = new Store();
                    store.schemaVersion = configuration.getSchemaVersion();
                    STORES.put(configuration.getRealmFileName(), store);
                } else if (configuration.getSchemaVersion() > store.schemaVersion) {
                    if (configuration.getMigration() == null) {
                        throw new IllegalStateException("Migration is required due to the schema version change from "
                                + store.schemaVersion + " to " + configuration.getSchemaVersion());
                    }
                    configuration.getMigration().migrate(new DynamicRealm(store), store.schemaVersion,
                            configuration.getSchemaVersion());
                    store.schemaVersion = configuration.getSchemaVersion();
                } else if (configuration.getSchemaVersion() < store.schemaVersion) {
                    throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                            + " is less than last set version " + store.schemaVersion + ".");
                }
                return store;
            }
        }

        long version() {
            return version;
        }

        /**
         * Enters clazz in the schema, with its fields and primary key, the first time it is used.
         */
        void register(Class<?> clazz) {
            String name = clazz.getSimpleName();
            synchronized (schema) {
                if (schema.contains(name)) {
                    return;
                }
                RealmObjectSchema objectSchema = schema.create(name);
                Field primaryKey = primaryKeyOf(clazz);
                for (Field field : fieldsOf(clazz)) {
                    if (field == primaryKey) {
                        objectSchema.addField(field.getName(), field.getType(), FieldAttribute.PRIMARY_KEY);
                    } else {
                        objectSchema.addField(field.getName(), field.getType());
                    }
                }
            }
        }

        synchronized List<RealmModel> rows(Class<?> clazz) {
            List<RealmModel> table = tables.get(clazz);
            return table != null ? new ArrayList<>(table) : new ArrayList<>(0);
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmModel> E add(E object, boolean update) {
            if (managed.contains(object)) {
                return object;
            }
            Class<?> clazz = object.getClass();
            register(clazz);
            Field primaryKey = primaryKeyOf(clazz);
            if (update && primaryKey == null) {
                throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
            }
            List<RealmModel> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            if (primaryKey != null) {
                try {
                    Object key = primaryKey.get(object);
                    for (RealmModel stored : table) {
                        Object storedKey = primaryKey.get(stored);
                        if (key == null ? storedKey == null : key.equals(storedKey)) {
                            if (!update) {
                                throw new IllegalArgumentException("Primary key value already exists: " + key);
                            }
                            setValues(stored, valuesOf(object));
                            return (E) stored;
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            E copy = copyOf(object);
            table.add(copy);
            managed.add(copy);
            return copy;
        }

        synchronized void remove(Class<?> clazz, List<? extends RealmModel> objects) {
            List<RealmModel> table = tables.get(clazz);
            if (table == null) {
                return;
            }
            for (RealmModel object : objects) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        managed.remove(object);
                        break;
                    }
                }
            }
        }

        synchronized void removeAll(Class<?> clazz) {
            List<RealmModel> table = tables.remove(clazz);
            if (table != null) {
                managed.removeAll(table);
            }
        }

        synchronized void backup() {
            backupTables = new LinkedHashMap<>();
            backupValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
                backupTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (RealmModel object : entry.getValue()) {
                    backupValues.put(object, valuesOf(object));
                }
            }
        }

        synchronized void commit() {
            backupTables = null;
            backupValues = null;
            version++;
        }

        synchronized void rollback() {
            if (backupTables == null) {
                return;
            }
            tables.clear();
            tables.putAll(backupTables);
            managed.clear();
            for (Map.Entry<RealmModel, Object[]> entry : backupValues.entrySet()) {
                setValues(entry.getKey(), entry.getValue());
                managed.add(entry.getKey());
            }
            backupTables = null;
            backupValues = null;
        }

        void notifyCommitted() {
            for (Realm realm : openRealms) {
                realm.onStoreCommitted();
            }
        }
    }
}
