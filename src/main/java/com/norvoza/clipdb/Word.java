/*
 * Room entity for one word_table row: an auto-numbered id, the clip text and a creation time
 * stored through DateConverter.
 */
package com.norvoza.clipdb;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import java.util.Date;

/**
 * One saved clip.
 */
@Entity(tableName = "word_table")
@TypeConverters(DateConverter.class)
public class Word {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String word;

    public Date createdDate;

    /**
     * Leaves id at 0 so Room assigns it on insert, and leaves createdDate null unless the caller
     * sets it.
     */
    public Word(String word) {
        this.word = word;
    }
}
