/*
 * Reads the word list from the SQLite database bundled with the app: open() gets a writable
 * database from WordHandler, getWordList() queries it, and close() releases it through the helper.
 */
package com.garletra.wordfinder.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class WordAdapter {

    private WordHandler dbHandler;
    private SQLiteDatabase db;
    private Context context;

    public WordAdapter(Context context) {
        this.dbHandler = new WordHandler(context);
        this.context = context;
    }

    public WordAdapter open() throws SQLException {
        db = dbHandler.getWritableDatabase();
        return this;
    }

    public void close( ){
        dbHandler.close();
    }

    public ArrayList<String> getWordList(){

        Cursor cursor;
        ArrayList<String> wordList = new ArrayList<>();
        try{
            // Reads the one "words" column of the "words" table, sorted by it; if open() was not
            // called first, db is null and the catch returns an empty list.
            cursor = db.query("words", new String[]{"words"}, null, null, null, null, "words");


            if(cursor.moveToFirst()){
                do{
                    wordList.add(cursor.getString(0));
                }while(cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return wordList;
    }
}
