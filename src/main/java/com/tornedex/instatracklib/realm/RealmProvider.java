package com.tornedex.instatracklib.realm;

/**
 * RealmManager under the name some screens use.
 */
public class RealmProvider extends RealmManager {
}
