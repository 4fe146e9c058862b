// Stands in for io.realm.Case (realm-android): whether string conditions match case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
