/*
 * Room database holding word_table, opened lazily as one process-wide instance that every caller
 * of getDatabase shares.
 */
package com.norvoza.clipdb;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

@Database(entities = {Word.class}, version = 1, exportSchema = false)
public abstract class WordRoomDatabase extends RoomDatabase {
    private static volatile WordRoomDatabase instance;

    public abstract WordDao wordDao();

    // Double-checked locking: the volatile field and the second null check under the lock stop two
    // threads from both building a database, and the application context keeps an Activity from
    // being held by it.
    static WordRoomDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (WordRoomDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            WordRoomDatabase.class, "word_database").build();
                }
            }
        }
        return instance;
    }
}
