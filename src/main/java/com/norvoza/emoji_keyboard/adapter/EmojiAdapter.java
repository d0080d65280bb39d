/*
 * Grid adapter for the emoji page: it fills square ImageViews with each Emoji's drawable and, on
 * tap, sends the emoji's code point as text through LatinIME.inputText, which commits any word
 * being composed first.
 */
package com.norvoza.emoji_keyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.norvoza.emoji_keyboard.data.Emoji;
import com.norvoza.inputmethod.latin.LatinIME;

import java.util.ArrayList;

/**
 * The emoji grid: each cell shows an emoji's drawable, and a tap types its code point.
 */
public class EmojiAdapter extends BaseAdapter {
    private final LatinIME emojiKeyboardService;
    private final ArrayList<Emoji> emojis;

    /**
     * The context must be a LatinIME, or the cast throws.
     */
    public EmojiAdapter(Context context, ArrayList<Emoji> emojis) {
        this.emojiKeyboardService = (LatinIME) context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when given; only new views are sized to the grid's column
        // width, making cells square, and padded.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(parent.getContext());
            int size = ((GridView) parent).getColumnWidth();
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(8, 8, 8, 8);
        }
        final Emoji emoji = emojis.get(position);
        imageView.setImageResource(emoji.getDrawableId());
        // Set on every bind, since a recycled view still holds the listener of the emoji it showed
        // before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Character.toChars gives two UTF-16 chars for a code point above U+FFFF and one
                // otherwise, so emoji outside the Basic Multilingual Plane arrive as a surrogate
                // pair.
                emojiKeyboardService.inputText(new String(Character.toChars(emoji.getCodePoint())));
            }
        });
        return imageView;
    }
}
