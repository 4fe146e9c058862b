// Stands in for io.realm.RealmQuery (realm-android 10.x): conditions on a model's fields (by field name, or a
// path through a related object such as "poster.uid"), joined with AND unless or() stands between them (AND
// binds tighter), grouped with beginGroup()/endGroup(), negated with not(). Sorting puts null first when
// ascending.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Realm.Store mStore;
    private final Class<E> mType;
    private final Deque<Group> mGroups = new ArrayDeque<>();
    private final List<Comparator<Object>> mSorts = new ArrayList<>();

    // Alternatives joined with OR, each a list of conditions joined with AND.
    private static final class Group {
        final boolean mNegated;
        final List<List<Predicate<Object>>> mAlternatives = new ArrayList<>();
        boolean mNotNext;

        Group(boolean negated) {
            mNegated = negated;
            mAlternatives.add(new ArrayList<>());
        }

        Predicate<Object> predicate() {
            final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
            for (List<Predicate<Object>> conditions : mAlternatives) {
                alternatives.add(new ArrayList<>(conditions));
            }
            return object -> {
                boolean matches = false;
                for (List<Predicate<Object>> conditions : alternatives) {
                    boolean all = true;
                    for (Predicate<Object> condition : conditions) {
                        if (!condition.test(object)) {
                            all = false;
                            break;
                        }
                    }
                    if (all) {
                        matches = true;
                        break;
                    }
                }
                return matches != mNegated;
            };
        }
    }

    RealmQuery(Realm.Store store, Class<E> type) {
        mStore = store;
        mType = type;
        mGroups.push(new Group(false));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return add(fieldName, v -> sameValue(v, value));
    }

    // No values matches nothing.
    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return add(fieldName, v -> {
            if (values != null) {
                for (Integer value : values) {
                    if (sameValue(v, value)) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return add(fieldName, v -> v != null && ((Date) v).compareTo(value) >= 0);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, v -> v == null);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> v != null && text(v, casing).contains(text(value, casing)));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return add(fieldName, v -> v != null && ((String) v).startsWith(value));
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return add(fieldName, v -> v != null && ((String) v).endsWith(value));
    }

    public RealmQuery<E> or() {
        mGroups.peek().mAlternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        mGroups.peek().mNotNext = true;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        Group outer = mGroups.peek();
        mGroups.push(new Group(outer.mNotNext));
        outer.mNotNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        Group group = mGroups.pop();
        addCondition(group.predicate());
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        mSorts.add(comparator(mType, fieldNames, sortOrders));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mStore, mType, mGroups.getLast().predicate(), mSorts);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        final Field[] path = path(mType, fieldName);
        addCondition(object -> test.test(value(path, object)));
        return this;
    }

    private void addCondition(Predicate<Object> condition) {
        Group group = mGroups.peek();
        if (group.mNotNext) {
            condition = condition.negate();
            group.mNotNext = false;
        }
        List<List<Predicate<Object>>> alternatives = group.mAlternatives;
        alternatives.get(alternatives.size() - 1).add(condition);
    }

    // ---- field paths and values

    static Field[] path(Class<?> type, String fieldName) {
        String[] names = fieldName.split("\\.");
        Field[] path = new Field[names.length];
        for (int i = 0; i < names.length; i++) {
            path[i] = Realm.field(type, names[i]);
            type = path[i].getType();
        }
        return path;
    }

    static Object value(Field[] path, Object object) {
        for (Field field : path) {
            if (object == null) {
                return null;
            }
            object = Realm.getValue(field, object);
        }
        return object;
    }

    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private static String text(Object value, Case casing) {
        return casing == Case.INSENSITIVE ? ((String) value).toLowerCase(Locale.ROOT) : (String) value;
    }

    @SuppressWarnings("unchecked")
    static Comparator<Object> comparator(Class<?> type, String[] fieldNames, Sort[] sortOrders) {
        final Field[][] paths = new Field[fieldNames.length][];
        for (int i = 0; i < fieldNames.length; i++) {
            paths[i] = path(type, fieldNames[i]);
        }
        return (a, b) -> {
            for (int i = 0; i < paths.length; i++) {
                Object va = value(paths[i], a);
                Object vb = value(paths[i], b);
                int result;
                if (va == null || vb == null) {
                    result = va == null ? (vb == null ? 0 : -1) : 1;
                } else {
                    result = ((Comparable<Object>) va).compareTo(vb);
                }
                if (result != 0) {
                    return sortOrders[i] == Sort.DESCENDING ? -result : result;
                }
            }
            return 0;
        };
    }
}
