// Stands in for io.realm.Sort (realm-android): sort order of a query's results.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
