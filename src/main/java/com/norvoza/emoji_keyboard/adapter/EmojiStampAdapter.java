/*
 * Two constructors fill BaseEmojiAdapter fields, either from ready emoji items or from parallel
 * arrays of texts and icon ids; the context must be the LatinIME service, since both constructors
 * cast it.
 */
package com.norvoza.emoji_keyboard.adapter;

import android.content.Context;

import com.norvoza.emoji_keyboard.model.EmojiItem;
import com.norvoza.inputmethod.latin.LatinIME;

import java.util.ArrayList;
import java.util.Arrays;

public class EmojiStampAdapter extends BaseEmojiAdapter {
    public EmojiStampAdapter(Context context, ArrayList<EmojiItem> emojiArrayList) {
        super((LatinIME) context);
        this.emojis = emojiArrayList;
    }

    public EmojiStampAdapter(Context context, String[] emojiTextArray, ArrayList<Integer> emojiIconArray) {
        super((LatinIME) context);
        this.emojiTexts = new ArrayList<>(Arrays.asList(emojiTextArray));
        this.iconIds = emojiIconArray;
    }

}
