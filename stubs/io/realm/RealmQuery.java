package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Realm's io.realm.RealmQuery: conditions on field values, a sort and a limit,
 * evaluated against the in-memory store of its Realm (see Realm).
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder;
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    Class<E> getModelClass() {
        return clazz;
    }

    private interface Condition {
        boolean matches(Object value);
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        realm.checkOpen();
        final Field field = Realm.fieldOf(clazz, fieldName);
        conditions.add(object -> {
            try {
                return condition.matches(field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        return this;
    }

    /**
     * A field that does not hold strings simply fails to match here, whereas Realm's query throws
     * IllegalArgumentException when the field is of another type.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> value == null ? v == null : value.equals(v));
    }

    /**
     * A null stored value differs from every non-null value.
     */
    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, v -> value == null ? v != null : !value.equals(v));
    }

    /**
     * A stored value that is not a Number fails the condition here, whereas Realm throws
     * IllegalArgumentException for a field that is not numeric; the same goes for lessThan.
     */
    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return add(fieldName, v -> v instanceof Number && ((Number) v).longValue() > value);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return add(fieldName, v -> v instanceof Number && ((Number) v).longValue() < value);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        realm.checkOpen();
        this.sortField = Realm.fieldOf(clazz, fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        realm.checkOpen();
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, this, false);
    }

    /**
     * The results load on the Realm's Looper, when their first change listener is called.
     */
    public RealmResults<E> findAllAsync() {
        realm.checkOpen();
        if (realm.handler == null) {
            throw new IllegalStateException("Async query cannot be created on current thread.");
        }
        return new RealmResults<>(realm, this, true);
    }

    /**
     * Returns the stored object itself, or null when nothing matches.
     */
    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Stored objects of the class that match every condition, sorted (stably, nulls first when
     * ascending) and cut to the limit.
     */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        realm.checkOpen();
        List<E> rows = new ArrayList<>();
        for (RealmModel object : realm.store.rows(clazz)) {
            boolean match = true;
            for (Condition condition : conditions) {
                if (!condition.matches(object)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                rows.add((E) object);
            }
        }
        if (sortField != null) {
            Comparator<E> comparator = (a, b) -> {
                try {
                    return compare(sortField.get(a), sortField.get(b));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            };
            Collections.sort(rows, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        }
        if (limit > 0 && rows.size() > limit) {
            rows = new ArrayList<>(rows.subList(0, (int) limit));
        }
        return rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
