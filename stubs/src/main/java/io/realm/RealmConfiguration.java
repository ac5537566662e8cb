// Stand-in for Realm Java's io.realm.RealmConfiguration: names a Realm.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    /** Where the Realm file would be: the app's files directory and the name. */
    public String getPath() {
        return path;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String filename) {
            name = filename;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.applicationContext.getFilesDir(), name).getAbsolutePath());
        }
    }
}
