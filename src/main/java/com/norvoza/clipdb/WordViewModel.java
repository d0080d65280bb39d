/*
 * ViewModel over the clip table: it opens the shared database, holds one LiveData of all clips for
 * observers, and sends inserts and deletes to AsyncTask's thread pool because Room refuses queries
 * on the main thread.
 */
package com.norvoza.clipdb;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import java.util.List;

/**
 * The saved clips for the home screen. Writes run off the main thread.
 */
public class WordViewModel extends AndroidViewModel {
    private final WordDao wordDao;
    private final LiveData<List<Word>> allWords;

    public WordViewModel(Application application) {
        super(application);
        wordDao = WordRoomDatabase.getDatabase(application).wordDao();
        // Fetched once; Room's LiveData re-runs the query whenever word_table changes, so inserts
        // and deletes reach observers without another call.
        allWords = wordDao.getAllWords();
    }

    public LiveData<List<Word>> getAllWords() {
        return allWords;
    }

    /**
     * Returns at once and the row shows up later through allWords; writes may run in parallel on
     * the pool, so their order is not fixed.
     */
    public void insert(final Word word) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                wordDao.insert(word);
            }
        });
    }

    public void delete(final Word word) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                wordDao.delete(word);
            }
        });
    }
}
