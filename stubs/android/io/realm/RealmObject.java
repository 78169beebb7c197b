/*
 * Stand-in for Realm's io.realm.RealmObject (Realm's native library loads only on Android
 * devices). Objects of its subclasses are kept by the stand-in Realm with Java serialization.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
