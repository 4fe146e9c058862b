// Stands in for io.realm.Realm (realm-android 10.x), which needs a native library and a bytecode transformer
// that cannot run here. Objects are kept in memory, one store per configuration name, shared by every Realm
// instance of the process. A model's stored fields are its own non-static, non-transient fields without
// @Ignore; the field name is the name queries use. Queries return the stored instances themselves.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Store> sStores = new HashMap<>();
    private static final Map<Class<?>, List<Field>> sFields = new ConcurrentHashMap<>();
    private static RealmConfiguration sDefaultConfiguration;

    private final Store mStore;
    private boolean mClosed;

    private Realm(Store store) {
        mStore = store;
    }

    public static void init(Context context) {
        if (sDefaultConfiguration == null) {
            sDefaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    /**
     * Each call makes a new Realm with its own closed flag, whereas the library returns one
     * reference-counted instance per thread and throws IllegalStateException when no default
     * configuration is set.
     */
    public static synchronized Realm getDefaultInstance() {
        Store store = sStores.get(sDefaultConfiguration.mName);
        if (store == null) {
            store = new Store();
            sStores.put(sDefaultConfiguration.mName, store);
        }
        return new Realm(store);
    }

    /**
     * Deletes even while instances are open, unlike the library, which throws
     * IllegalStateException then.
     */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        Store store = sStores.remove(configuration.mName);
        if (store == null) {
            return false;
        }
        for (List<RealmObject> table : store.mTables.values()) {
            for (RealmObject object : table) {
                object.mRealmDeleted = true;
            }
        }
        return true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(mStore, type);
    }

    /**
     * Needs no open write transaction here, while the library throws IllegalStateException outside
     * one.
     */
    public <E extends RealmModel> E createObject(Class<E> type) {
        E object = newInstance(type);
        mStore.add((RealmObject) object);
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> type, Object primaryKeyValue) {
        Field key = primaryKey(type);
        if (mStore.find(type, key, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = newInstance(type);
        setValue(key, object, primaryKeyValue);
        mStore.add((RealmObject) object);
        return object;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return (E) mStore.copy((RealmObject) object);
    }

    /**
     * Keeps the changes even when execute throws, while the library cancels the write before
     * rethrowing.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    /**
     * Nested calls are allowed here, while the library throws IllegalStateException when a write
     * transaction is already open.
     */
    public void beginTransaction() {
        mStore.mInTransaction = true;
        mStore.mVersion++;
    }

    public void commitTransaction() {
        mStore.mInTransaction = false;
        mStore.mVersion++;
    }

    /**
     * Only sets the flag, so the store stays readable through this instance, whereas the library
     * makes a closed Realm throw on use.
     */
    public void close() {
        mClosed = true;
    }

    public boolean isClosed() {
        return mClosed;
    }

    // The objects of one configuration name, by class, in insertion order.
    static final class Store {
        final Map<Class<?>, List<RealmObject>> mTables = new HashMap<>();
        // Changes whenever objects are added or removed or a transaction begins or ends (RealmResults re-reads then).
        long mVersion;
        boolean mInTransaction;

        List<RealmObject> table(Class<?> type) {
            List<RealmObject> table = mTables.get(type);
            if (table == null) {
                table = new ArrayList<>();
                mTables.put(type, table);
            }
            return table;
        }

        void add(RealmObject object) {
            object.mRealmStore = this;
            table(object.getClass()).add(object);
            mVersion++;
        }

        void remove(RealmObject object) {
            List<RealmObject> table = table(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    break;
                }
            }
            object.mRealmDeleted = true;
            mVersion++;
        }

        RealmObject find(Class<?> type, Field key, Object value) {
            for (RealmObject object : table(type)) {
                if (RealmQuery.sameValue(getValue(key, object), value)) {
                    return object;
                }
            }
            return null;
        }

        // Copies an unmanaged object (and the objects it refers to) into the store; an object with the same
        // primary key is updated instead of added.
        RealmObject copy(RealmObject object) {
            if (object.mRealmStore == this) {
                return object;
            }
            Class<?> type = object.getClass();
            Field key = primaryKey(type);
            RealmObject stored = key == null ? null : find(type, key, getValue(key, object));
            if (stored == null) {
                stored = (RealmObject) newInstance(type);
                add(stored);
            }
            for (Field field : fields(type)) {
                Object value = getValue(field, object);
                if (value instanceof RealmObject) {
                    value = copy((RealmObject) value);
                } else if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<?>) value) {
                        list.add(item instanceof RealmObject ? copy((RealmObject) item) : item);
                    }
                    value = list;
                }
                setValue(field, stored, value);
            }
            return stored;
        }
    }

    // ---- model fields by reflection

    static List<Field> fields(Class<?> type) {
        List<Field> fields = sFields.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && !field.isAnnotationPresent(Ignore.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            sFields.put(type, fields);
        }
        return fields;
    }

    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + type.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object getValue(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setValue(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }
}
