/*
 * Lets a plain String array feed BaseStampAdapter by copying it into an ArrayList; the context
 * must be the LatinIME service.
 */
package com.norvoza.emoji_keyboard.adapter;

import android.content.Context;

import com.norvoza.inputmethod.latin.LatinIME;

import java.util.ArrayList;
import java.util.Arrays;

public class SimpleStampAdapter extends BaseStampAdapter {
    public SimpleStampAdapter(Context context, String[] emojiStringArray) {
        super((LatinIME) context, new ArrayList<>(Arrays.asList(emojiStringArray)));
    }
}
