/*
 * Supplies the words.db database, which SQLiteAssetHelper copies from the app's assets, at version
 * 1.
 */
package com.garletra.wordfinder.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class WordHandler extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "words.db";

    private static final int DATABASE_VERSION = 1;

    public WordHandler(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // An installed copy older than this version is replaced by the asset copy rather than
        // migrated.
        setForcedUpgradeVersion(DATABASE_VERSION);
    }
}
