// Stands in for io.realm.RealmResults (realm-android 10.x): the live result of a query. It reads the store
// again after objects were added or removed or a transaction began or ended, and on every access inside a
// transaction; iterating walks a snapshot, as Realm's iterators do.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm.Store mStore;
    private final Class<E> mType;
    private final Predicate<Object> mPredicate;
    private final List<Comparator<Object>> mSorts;
    private List<E> mRows;
    private long mRowsVersion;

    RealmResults(Realm.Store store, Class<E> type, Predicate<Object> predicate, List<Comparator<Object>> sorts) {
        mStore = store;
        mType = type;
        mPredicate = predicate;
        mSorts = new ArrayList<>(sorts);
    }

    private List<E> rows() {
        if (mRows == null || mStore.mInTransaction || mRowsVersion != mStore.mVersion) {
            List<E> rows = new ArrayList<>();
            for (RealmObject object : mStore.table(mType)) {
                if (mPredicate.test(object)) {
                    rows.add(mType.cast(object));
                }
            }
            // Stable sorts one after another: the last sort decides first, earlier ones break its ties.
            for (Comparator<Object> sort : mSorts) {
                rows.sort(sort);
            }
            mRows = rows;
            mRowsVersion = mStore.mVersion;
        }
        return mRows;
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
        return new ArrayList<>(rows()).iterator();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<Comparator<Object>> sorts = new ArrayList<>(mSorts);
        sorts.add(RealmQuery.comparator(mType, new String[]{fieldName}, new Sort[]{sortOrder}));
        return new RealmResults<>(mStore, mType, mPredicate, sorts);
    }

    public boolean deleteAllFromRealm() {
        List<E> rows = new ArrayList<>(rows());
        for (E object : rows) {
            mStore.remove((RealmObject) object);
        }
        return !rows.isEmpty();
    }

    public void setInt(String fieldName, int value) {
        setAll(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        setAll(fieldName, value);
    }

    private void setAll(String fieldName, Object value) {
        Field field = Realm.field(mType, fieldName);
        for (E object : new ArrayList<>(rows())) {
            Realm.setValue(field, object, value);
        }
        mStore.mVersion++;
    }
}
