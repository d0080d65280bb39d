/*
 * Room data access for word_table: insert a row, delete by primary key, and an observable list of
 * every row.
 */
package com.norvoza.clipdb;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface WordDao {
    @Insert
    void insert(Word word);

    @Delete
    void delete(Word word);

    /**
     * Newest first, and equal times fall back to the higher id; in SQLite a null createdDate sorts
     * last under DESC.
     */
    @Query("SELECT * FROM word_table ORDER BY createdDate DESC, id DESC")
    LiveData<List<Word>> getAllWords();
}
