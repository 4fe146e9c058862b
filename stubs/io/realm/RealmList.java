// Stands in for io.realm.RealmList (realm-android): a model's list of related objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
