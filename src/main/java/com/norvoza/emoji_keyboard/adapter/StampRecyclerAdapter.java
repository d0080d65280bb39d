/*
 * Binds a list of stamp strings to text rows; tapping a row types its text through the LatinIME
 * service and logs a stamp_pressed event with the text and the row position. setWords must supply
 * the list before any rows can appear.
 */
package com.norvoza.emoji_keyboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvoza.analytics.EventLogger;
import com.norvoza.inputmethod.latin.LatinIME;
import com.norvoza.inputmethod.latin.R;

import java.util.List;

public class StampRecyclerAdapter extends RecyclerView.Adapter<StampRecyclerAdapter.StampViewHolder> {
class StampViewHolder extends RecyclerView.ViewHolder {
    private final TextView wordItemView;

    private StampViewHolder(View itemView) {
        super(itemView);
        wordItemView = itemView.findViewById(R.id.row_title);
    }
}

    private final LayoutInflater mInflater;
    private List<String> mWords; // Cached copy of words
    protected LatinIME keyboardService;

    public StampRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // The context must be the LatinIME service, or this cast fails.
        keyboardService = (LatinIME) context;
    }

    @Override
    public StampViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.recyclerview_item_row, parent, false);
        return new StampViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StampViewHolder holder, final int position) {
        String current = mWords.get(position);
        holder.wordItemView.setText(current);
        holder.wordItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read back from the tapped view, and position is the value captured
                // when the row was bound.
                String stamp = ((TextView) v).getText().toString();
                keyboardService.inputText(stamp);
                EventLogger.logEvent("stamp_pressed",
                        "stamp_text", stamp,
                        "stamp_number", String.valueOf(position));
            }
        });
    }


    /**
     * Keeps the given list itself rather than a copy, then refreshes every row.
     */
    public void setWords(List<String> words){
        mWords = words;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts zero until setWords has supplied a list, so no row is bound against a null list.
        return mWords != null ? mWords.size(): 0;
    }
}
