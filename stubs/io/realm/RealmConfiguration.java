// Stands in for io.realm.RealmConfiguration (realm-android): names the in-memory store a Realm opens.
package io.realm;

public class RealmConfiguration {
    final String mName;

    private RealmConfiguration(String name) {
        mName = name;
    }

    public static class Builder {
        public Builder() {
        }

        // The in-memory store has no thread rule, no file version and no file to migrate: these settings change nothing.
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration("default.realm");
        }
    }
}
