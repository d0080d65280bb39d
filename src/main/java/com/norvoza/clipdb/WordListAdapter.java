/*
 * RecyclerView adapter that shows each saved clip's text in a clip_item row and tags the row's
 * delete view with its Word. setWords replaces the whole list and redraws every row; until it is
 * first called the list is null and the adapter reports no rows.
 */
package com.norvoza.clipdb;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvoza.inputmethod.latin.R;

import java.util.List;

/**
 * Lists the saved clips. Each row's delete control carries its Word as the tag, for
 * MayabiActivity.deleteClip.
 */
public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.WordViewHolder> {
    /**
     * Holds one row's text view and delete view, found once when the row is inflated.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {
        private final TextView wordItemView;
        private final View deleteView;

        private WordViewHolder(View itemView) {
            super(itemView);
            wordItemView = itemView.findViewById(R.id.clip_text);
            deleteView = itemView.findViewById(R.id.clip_delete);
        }
    }

    private final LayoutInflater mInflater;
    private List<Word> mWords;

    public WordListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordViewHolder(mInflater.inflate(R.layout.clip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        Word current = mWords.get(position);
        holder.wordItemView.setText(current.word);
        holder.deleteView.setTag(current);
    }

    /**
     * Keeps the caller's list reference as given, and notifyDataSetChanged rebinds every visible
     * row because no per-item change is computed.
     */
    public void setWords(List<Word> words) {
        mWords = words;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero before setWords runs, so onBindViewHolder never reads the null list.
        return mWords != null ? mWords.size() : 0;
    }
}
