// Stands in for io.realm.RealmObject (realm-android): base class of the model classes. An object is
// managed once a Realm stores it, and invalid once deleted.
package io.realm;

public abstract class RealmObject implements RealmModel {
    Realm.Store mRealmStore;
    boolean mRealmDeleted;

    public final boolean isManaged() {
        return mRealmStore != null;
    }

    public final boolean isValid() {
        return !mRealmDeleted;
    }

    public final void deleteFromRealm() {
        mRealmStore.remove(this);
    }
}
