// Stands in for io.realm.RealmModel (realm-android): the type every model class has.
package io.realm;

public interface RealmModel {
}
