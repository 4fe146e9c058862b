package com.melbevel.hebrew.data;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

// Schema version 10 (DB.getRealmConfig). DB deletes the Realm whenever the app's DB version ("DBVersion")
// changes, so a Realm of an older schema is gone before it is opened: there is never anything to migrate.
public class DBMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
