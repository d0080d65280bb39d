/*
 * Supplies a single-item list adapter whose only view is a RecyclerView grid of stamp texts,
 * inflated from the stamp layout. The constructor shows the caller's initial texts straight away
 * and starts a one-time Firebase read of the "items" node. When that read returns, readData's
 * callback swaps the loaded strings into both emojiTexts and the grid's StampRecyclerAdapter.
 * writeData stores a list back under "items", and getView and getRecyclerView both hand out the
 * same grid view.
 */
package com.norvoza.emoji_keyboard.adapter;

import android.content.res.Configuration;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.norvoza.inputmethod.latin.LatinIME;
import com.norvoza.inputmethod.latin.R;

import java.util.ArrayList;

public abstract class BaseStampAdapter extends BaseAdapter {
    private String TAG = "BaseStampAdapter";
    /**
     * Database handles are taken when the adapter is constructed; readData and writeData both work
     * from this root reference.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference mDatabaseRootReference = database.getReference();
    protected ArrayList<String> emojiTexts;
    protected LatinIME emojiKeyboardService;
    private ConstraintLayout mStampLayout;
    private RecyclerView recyclerView;

    public BaseStampAdapter(LatinIME ime, ArrayList<String> initialEmojiTexts) {

        // Created before readData so that the callback can push loaded texts into the same adapter
        // the grid uses.
        final StampRecyclerAdapter recyclerViewStampAdapter = new StampRecyclerAdapter(ime);

        // Firebase answers asynchronously, so the initial list set below is what the grid shows
        // until this callback replaces it.
        readData(new StampsCallback() {
            @Override
            public void onCallback(ArrayList<String> stampArrayList) {
                emojiTexts = stampArrayList;
                Log.d(TAG, stampArrayList.toString());
                recyclerViewStampAdapter.setWords(emojiTexts);
            }
        });
        this.emojiTexts = initialEmojiTexts;

        this.emojiKeyboardService = ime;

        mStampLayout = (ConstraintLayout) ime.getLayoutInflater().inflate(R.layout.stamp_recycler_layout, null);
        recyclerView = mStampLayout.findViewById(R.id.recyclerview);
        recyclerViewStampAdapter.setWords(emojiTexts);
        recyclerView.setAdapter(recyclerViewStampAdapter);

        // Column count follows the orientation at construction time: 4 in landscape, and 2 in
        // portrait or for any other value; it is not recomputed later.
        int orientation = ime.getResources().getConfiguration().orientation;
        int spanCount;
        switch(orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                spanCount = 4;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                spanCount = 2;
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * The whole grid counts as one item, so a host list shows exactly one row.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Returns the same RecyclerView for any position and ignores the recycled view passed in.
        return recyclerView;
    }

    public interface StampsCallback {
        void onCallback(ArrayList<String> stamps);
    }

    public void readData(final StampsCallback callback) {
        // Reads the stamp texts under "items" once and hands them to the callback
        mDatabaseRootReference.orderByKey().getRef()
                .child("items")
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long noChildren = dataSnapshot.getChildrenCount();
                Log.d(TAG, "no of children: " + noChildren);

                // Capacity is preset from the child count, narrowed to int.
                ArrayList<String> stamps = new ArrayList<String>((int) dataSnapshot.getChildrenCount());
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    stamps.add(snapshot.getValue(String.class));
                    Log.d(TAG, snapshot.getValue(String.class));
                }
                callback.onCallback(stamps);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d(TAG, databaseError.getMessage()); //Don't ignore errors
            }
        });

    }


    /**
     * Writes each text under items with a key of ten times its index, so a three-item list goes to
     * keys 0, 10 and 20; keys from earlier writes beyond that range are left in place.
     */
    public void writeData(ArrayList<String> emojiTexts) {
        for(int i=0; i<emojiTexts.size(); i++) {
            mDatabaseRootReference.child("items")
                    .child(""+ i*10)
                    .setValue(emojiTexts.get(i));
            Log.d(TAG, emojiTexts.get(i));
        }
    }

    public View getRecyclerView() {
        return recyclerView;
    }
}
