// Stands in for io.realm.DynamicRealm (realm-android), the argument of RealmMigration.migrate.
// The in-memory Realm stand-in starts empty in every process, so it never has old data to migrate.
package io.realm;

public class DynamicRealm {
    private DynamicRealm() {
    }
}
