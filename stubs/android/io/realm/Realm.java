/*
 * Stand-in for Realm's io.realm.Realm (Realm's native library loads only on Android devices).
 * The objects live in one file, default.realm in the app's files folder, written whole after each
 * transaction; every instance of the process shares them, guarded by one lock, so the main thread
 * and background threads may use it.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Realm's instances, which throw when used off their own thread, these work from any
 * thread.
 */
public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    static final Object LOCK = new Object();
    static File file;
    static List<RealmObject> objects;

    public static void init(Context context) {
        File dataFile = new File(context.getFilesDir(), "default.realm");
        synchronized (LOCK) {
            if (!dataFile.equals(file)) {
                file = dataFile;
                objects = read(dataFile);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<RealmObject> read(File dataFile) {
        if (!dataFile.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(dataFile))) {
            return (List<RealmObject>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + dataFile, e);
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (file == null) {
                throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
            }
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            List<RealmObject> before = new ArrayList<>(objects);
            try {
                transaction.execute(this);
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                    out.writeObject(new ArrayList<>(objects));
                }
            } catch (IOException e) {
                objects = before;
                throw new IllegalStateException("Cannot write " + file, e);
            } catch (RuntimeException e) {
                objects = before;
                throw e;
            }
        }
    }

    /**
     * Works even outside a transaction, where Realm throws, and reaches the file only with the
     * next transaction.
     */
    public void insertOrUpdate(RealmObject object) {
        synchronized (LOCK) {
            if (!objects.contains(object)) {
                objects.add(object);
            }
        }
    }

    void delete(List<? extends RealmObject> results) {
        synchronized (LOCK) {
            objects.removeAll(results);
        }
    }

    /**
     * Does nothing, so a closed instance still works, where Realm would throw on later use.
     */
    public void close() {
    }
}
