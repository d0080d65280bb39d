/*
 * Wraps a native dictionary engine. Raw resources are read into one direct buffer and opened as a
 * native handle, which is then queried for completions, next-word bigrams and word validity. Each
 * query flattens the typed input into a fixed-size code table and fills reusable output arrays. It
 * then reports each non-empty, positively scored word to a WordCallback, tagged with this
 * dictionary's type. A handle of 0 means no dictionary is open.
 */
package com.norvoza.inputmethod.latin;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.Arrays;

public class BinaryDictionary extends Suggester {

    static {
        // A load failure is only logged, so the class still initializes.
        try {
            System.loadLibrary("jni_latinime_mayabi");
        } catch (UnsatisfiedLinkError ule) {
            Log.e("BinaryDictionary", "Could not load native library jni_latinime");
        }
    }

    private static final int MAX_WORDS = 72;
    private static final int MAX_BIGRAMS = 60;
    private static final int MAX_WORD_LENGTH = 48;
    private static final int MAX_PROXIMITY_CHARS = 32;

    private ByteBuffer dictBuffer;

    /**
     * Handle returned by openNative; reset checks for 0 so it never closes the same handle twice.
     */
    private long nativeDict;
    private int dictSize;

    /**
     * Flat table of key alternatives: position i owns slots i*32 through i*32+31, so 48 positions
     * need 1536 ints.
     */
    private int[] suggestionCodes = new int[MAX_WORD_LENGTH * MAX_PROXIMITY_CHARS];
    /**
     * Room for 72 results of 48 chars each; result j starts at j*48 and ends at its first zero
     * char.
     */
    private char[] suggestionChars = new char[MAX_WORD_LENGTH * MAX_WORDS];
    /**
     * Same layout as suggestionChars, but with 60 bigram slots.
     */
    private char[] bigramChars = new char[MAX_WORD_LENGTH * MAX_BIGRAMS];
    private int[] suggestionScores = new int[MAX_WORDS];
    private int[] bigramScores = new int[MAX_BIGRAMS];
    private int dictType;

    @Override
    public synchronized void reset() {
        if (nativeDict != 0) {
            closeNative(nativeDict);
            nativeDict = 0;
        }
    }

    public BinaryDictionary(Context context, int[] resId, int dictId) {
        // Loading is skipped when no ids are given or the first id is 0, which leaves nativeDict
        // at 0 and dictSize at 0.
        if(resId != null && resId.length > 0 && resId[0] != 0)
            loadDictionary(context, resId);

        // Passed to the callback with every reported word.
        dictType = dictId;
    }

    private final void loadDictionary(Context context, int[] resId) {

        InputStream[] dictResource = null;
        try {
            dictResource = new InputStream[resId.length];
            int total = 0;
            for(int i=0; i<resId.length; i++){
                dictResource[i] = context.getResources().openRawResource(resId[i]);
                // available() is taken as each resource's full length. For example, resources of
                // 1000 and 500 bytes give a total of 1500.
                total += dictResource[i].available();
            }

            // All resources go into one direct buffer, back to back in id order. A direct buffer
            // is one JNI can address, and the field keeps it reachable while the handle exists.
            dictBuffer = ByteBuffer.allocateDirect(total).order(ByteOrder.nativeOrder());
            ReadableByteChannel byteChannel = null;
            int len = 0;
            for(int i=0; i<resId.length; i++) {
                byteChannel = Channels.newChannel(dictResource[i]);
                // Each stream gets a single read; a short total is caught below and leaves the
                // dictionary unopened.
                len = len + byteChannel.read(dictBuffer);
            }
            // On a mismatch, both nativeDict and dictSize stay 0.
            if (len != total) {
                Log.e("BinaryDictionary", "Read " + len + " bytes, expected " + total);
            } else {
                nativeDict = openNative(dictBuffer, 2, 2);
                dictSize = total;
            }
        } catch (IOException ioe) {
            // After an I/O failure, nativeDict stays 0 and dictSize stays 0.
            Log.w("BinaryDictionary", "No available memory for binary dictionary");
        } finally {
            try {
                if (dictResource != null) {
                    for(int i=0; i<dictResource.length; i++)
                        dictResource[i].close();
                }
            } catch (IOException e) {
                Log.w("BinaryDictionary", "Failed to close input stream");
            }
        }
    }



    /**
     * Finalization of the dictionary
     */
    @Override
    protected void finalize() throws Throwable {
        // Frees the native handle if the object is collected without an explicit reset.
        reset();
        super.finalize();
    }

    private native long openNative(ByteBuffer bb, int typedLetterMultiplier, int fullWordMultiplier);

    private native void closeNative(long dict);

    private native boolean isValidWordNative(long nativeData, char[] word, int wordLength);

    private native int getSuggestionsNative(long dict, int[] proximities, int inputLength,
            char[] outputChars, int[] scores, int maxWordLength, int maxWords, int maxAlternatives,
            int skipPos, int[] nextLetters, int nextLettersSize);

    private native int getBigramsNative(long dict, char[] prevWord, int prevWordLength,
                                               int[] inputCodes, int inputCodesLength, char[] outputChars, int[] scores,
                                               int maxWordLength, int maxBigrams, int maxAlternatives);

    @Override
    public void getSuggestions(WordComposer codes, WordCallback callback, int[] nextLettersFrequencies) {

        final int codesSize = codes.size();

        // With MAX_WORD_LENGTH at 48, input of 48 or more codes returns without calling the
        // callback.
        if(codesSize > MAX_WORD_LENGTH-1) return;

        // -1 marks unused alternative slots, including the tail of any position with fewer than 32
        // alternatives.
        Arrays.fill(suggestionCodes, -1);
        for (int i = 0; i < codesSize; i++) {
            int[] alternatives = codes.getTouchPoint(i);
            // Position i=2 writes from index 64; a position with more than 32 alternatives keeps
            // only the first 32.
            System.arraycopy(alternatives, 0, suggestionCodes, i * MAX_PROXIMITY_CHARS,
                    Math.min(alternatives.length, MAX_PROXIMITY_CHARS));
        }

        // Clearing the outputs keeps leftovers from an earlier call from being read back as words.
        Arrays.fill(suggestionChars, (char) 0);
        Arrays.fill(suggestionScores, 0);

        // The first pass uses -1 as the skip position. It forwards the caller's next-letter array
        // with its length, or 0 when the array is null.
        int count = getSuggestionsNative(nativeDict, suggestionCodes, codesSize,
                suggestionChars, suggestionScores, MAX_WORD_LENGTH, MAX_WORDS,
                MAX_PROXIMITY_CHARS, -1, nextLettersFrequencies
                , nextLettersFrequencies != null ? nextLettersFrequencies.length : 0);

        // With fewer than 5 results, retry while skipping one input position at a time, and stop
        // at the first retry that finds anything. Each retry adds to the results already in the
        // buffers and passes no next-letter array.
        if (count < 5) {
            for (int i = 0; i < codesSize; i++) {
                int tempCount = getSuggestionsNative(nativeDict, suggestionCodes, codesSize, suggestionChars,
                        suggestionScores, MAX_WORD_LENGTH, MAX_WORDS, MAX_PROXIMITY_CHARS, i, null, 0);
                // count keeps the larger of the old and new totals, so first-pass results are
                // still walked below.
                count = Math.max(count, tempCount);
                if (tempCount > 0) break;
            }
        }

        for (int j = 0; j < count; j++) {
            // Reporting stops at the first score below 1, so later entries are ignored even when
            // count is larger.
            if (suggestionScores[j] < 1) break;
            // Result j=2 starts at index 96, and its length is counted up to the first zero char.
            int start = j * MAX_WORD_LENGTH;
            int len = 0;
            while (suggestionChars[start + len] != 0) len++;
            if (len > 0) {
                callback.onWord(suggestionChars, start, len, suggestionScores[j], dictType,
                        NgramType.UNIGRAM);
            }
        }
    }

    @Override
    public void onWordUpdated(WordComposer codes, CharSequence seq, WordCallback callback,
                           int[] nextLettersFrequencies) {

        // seq is the preceding word that the bigram lookup is keyed on.
        final char[] chars = seq.toString().toCharArray();

        Arrays.fill(bigramChars, (char) 0);
        Arrays.fill(bigramScores, 0);

        final int codesSize = codes.size();

        Arrays.fill(suggestionCodes, -1);

        // Only the first touch point's alternatives are copied; every other position stays -1,
        // while codesSize is still passed as the input length.
        int[] alternatives = codes.getTouchPoint(0);
        System.arraycopy(alternatives, 0, suggestionCodes, 0,
                Math.min(alternatives.length, MAX_PROXIMITY_CHARS));

        int count = getBigramsNative(nativeDict, chars, chars.length, suggestionCodes, codesSize,
                bigramChars, bigramScores, MAX_WORD_LENGTH, MAX_BIGRAMS, MAX_PROXIMITY_CHARS);

        for (int j = 0; j < count; j++) {

            // As with unigrams, the walk ends at the first score below 1.
            if (bigramScores[j] < 1) break;
            int start = j * MAX_WORD_LENGTH;
            int len = 0;

            while (bigramChars[start + len] != 0) len++;

            if (len > 0) {
                // Bigram hits go to the same callback, tagged BIGRAM instead of UNIGRAM.
                callback.onWord(bigramChars, start, len, bigramScores[j], dictType, NgramType.BIGRAM);
            }
        }

    }

    @Override
    public boolean isValidWord(CharSequence word) {
        // A null word is rejected here without calling native code.
        if(word == null){
            return false;
        }
        final char[] chars = word.toString().toCharArray();
        // When no dictionary was loaded, the handle passed here is 0.
        return isValidWordNative(nativeDict, chars, chars.length);
    }

    public int getDictSize() {
        // Total bytes read from the resources; 0 when loading was skipped, failed or came up
        // short.
        return dictSize;
    }
}
