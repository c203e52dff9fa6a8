package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Realm's io.realm.RealmResults: the stored objects a query matches. The list is live:
 * it is evaluated again after each commit to its Realm's store. Change listeners run on the Realm's
 * Looper, after each commit that changes which objects match or any of their field values; results
 * of findAllAsync also call them once when they first load.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private final boolean async;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows;
    private long evaluatedVersion = -1;
    private boolean loadScheduled;
    private boolean delivered;
    private List<E> deliveredRows;
    private List<Object[]> deliveredValues;

    RealmResults(Realm realm, RealmQuery<E> query, boolean async) {
        this.realm = realm;
        this.query = query;
        this.async = async;
    }

    private List<E> rows() {
        long version = realm.store.version();
        // Unlike Realm, whose results on a Looper thread move to a new commit only when the Realm
        // refreshes, this list re-runs the query as soon as the store's version differs from the
        // one last evaluated.
        if (rows == null || version != evaluatedVersion) {
            rows = query.evaluate();
            evaluatedVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        realm.checkOpen();
        return rows().get(location);
    }

    @Override
    public int size() {
        realm.checkOpen();
        return rows().size();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkOpen();
        realm.observe(this);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (async && !delivered) {
            if (!loadScheduled) {
                loadScheduled = true;
                realm.handler.post(() -> {
                    if (!realm.isClosed()) {
                        deliverIfChanged();
                    }
                });
            }
        } else if (!delivered) {
            remember(rows());
            delivered = true;
        }
    }

    public void removeAllChangeListeners() {
        // Realm's removeAllChangeListeners first checks that the Realm is open and on its own
        // thread and throws otherwise; this stub skips that check and just clears the listeners,
        // even after the Realm is closed.
        listeners.clear();
    }

    /**
     * Deletes the matched objects from the Realm. Returns false when there were none.
     */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> current = rows();
        if (current.isEmpty()) {
            return false;
        }
        realm.store.remove(query.getModelClass(), current);
        rows = null;
        return true;
    }

    void deliverIfChanged() {
        List<E> current = rows();
        boolean changed = !delivered || !sameObjects(current);
        if (!changed) {
            for (int i = 0; i < current.size(); i++) {
                if (!Arrays.equals(Realm.valuesOf(current.get(i)), deliveredValues.get(i))) {
                    changed = true;
                    break;
                }
            }
        }
        delivered = true;
        if (!changed) {
            return;
        }
        remember(current);
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            if (realm.isClosed()) {
                return;
            }
            listener.onChange(this);
        }
    }

    private boolean sameObjects(List<E> current) {
        if (deliveredRows == null || current.size() != deliveredRows.size()) {
            return false;
        }
        for (int i = 0; i < current.size(); i++) {
            if (current.get(i) != deliveredRows.get(i)) {
                return false;
            }
        }
        return true;
    }

    private void remember(List<E> current) {
        deliveredRows = new ArrayList<>(current);
        deliveredValues = new ArrayList<>();
        for (E object : current) {
            deliveredValues.add(Realm.valuesOf(object));
        }
    }
}
