// Stands in for io.realm.RealmMigration (realm-android). The in-memory Realm stand-in starts empty in
// every process, so no migration is ever run.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
