package com.norvoza.inputmethod.latin;

/**
 * Tidies the composing text after a delete.
 */
public final class ComposingTextFixer {
    private static final BanglaChars CHARS = new BanglaChars();

    /**
     * Removes the joiners (ZWJ, ZWNJ) left dangling at the end of the text.
     */
    public static void afterDelete(StringBuilder text) {
        int n = text.length();
        while (n > 0 && (text.charAt(n - 1) == CHARS.ZWJ || text.charAt(n - 1) == CHARS.ZWNJ)) {
            n--;
        }
        text.setLength(n);
    }
}
