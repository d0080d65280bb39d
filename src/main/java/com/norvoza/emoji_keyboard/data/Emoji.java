package com.norvoza.emoji_keyboard.data;

/**
 * An emoji's code point and the drawable that shows it.
 */
public class Emoji {
    private final int codePoint;
    private final int drawableId;

    public Emoji(int codePoint, int drawableId) {
        this.codePoint = codePoint;
        this.drawableId = drawableId;
    }

    public int getCodePoint() {
        return codePoint;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
