/*
 * Stand-in for Realm's io.realm.RealmQuery: conditions on the objects' fields, read by name.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Fields are read with Class.getField, which finds only public fields, where Realm queries any
 * persisted field whatever its visibility.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private Object value(Object object, String fieldName) {
        try {
            Field field = clazz.getField(fieldName);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getName(), e);
        }
    }

    public RealmQuery<E> equalTo(final String fieldName, final String value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                return Objects.equals(value(object, fieldName), value);
            }
        });
        return this;
    }

    public RealmQuery<E> in(final String fieldName, final String[] values) {
        final List<String> list = Arrays.asList(values);
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                return list.contains(value(object, fieldName));
            }
        });
        return this;
    }

    public RealmQuery<E> sort(final String fieldName, Sort sortOrder) {
        // Nulls come first in ascending order.
        Comparator<Object> byField = new Comparator<Object>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(Object a, Object b) {
                Comparable x = (Comparable) value(a, fieldName);
                Comparable y = (Comparable) value(b, fieldName);
                return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            }
        };
        order = sortOrder == Sort.DESCENDING ? Collections.reverseOrder(byField) : byField;
        return this;
    }

    /**
     * Returns a copy taken under the lock; Realm's results are live and can follow later writes,
     * these do not.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm);
        synchronized (Realm.LOCK) {
            for (RealmObject object : Realm.objects) {
                if (clazz.isInstance(object) && matchesAll(object)) {
                    results.add(clazz.cast(object));
                }
            }
        }
        if (order != null) {
            results.sort(order);
        }
        return results;
    }

    private boolean matchesAll(Object object) {
        for (Condition condition : conditions) {
            if (!condition.matches(object)) {
                return false;
            }
        }
        return true;
    }
}
