// Stand-in for Realm Java's io.realm.RealmObject: base of the stored classes.
package io.realm;

/**
 * An object is managed once copyToRealmOrUpdate has put it in a store: queries return it and
 * changes made to it in a transaction are what later queries see.
 */
public abstract class RealmObject {

    transient Realm.Store store;
}
