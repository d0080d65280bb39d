/*
 * Input method service that turns key presses on the Bangla layout into composing text held in a
 * WordComposer, asks the Bangla and, when enabled, English dictionaries for suggestions, and lists
 * them by frequency in a candidate strip. Space, newline, a picked suggestion or emoji input
 * commit the composed word, and the committed word is remembered to drive next-word suggestions.
 * The same input view can swap to an emoji keyboard whose pages call back into inputText and
 * onGifItemSelected; chosen GIFs are fetched on one background thread and committed as content on
 * the main thread.
 */
package com.norvoza.inputmethod.latin;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.norvoza.emoji_keyboard.view.EmojiKeyboardView;
import com.pellario.ContentCommitUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jalvino.gifex.Settings;
import org.jalvino.gifex.model.GifItem;

/**
 * The Bangla keyboard: letters with word and next-word suggestions, and the emoji keyboard with
 * stamps, GIFs and stickers.
 */
public class LatinIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, Suggester.WordCallback {
    private static final String TAG = "LatinIME";
    static final int KEYCODE_EMOJI = -100;
    private static final String GIF_MIME_TYPE = "image/gif";
    /** Preference naming another base URL for the GIF API; unset, the providers' hosts are used. */
    public static final String PREF_GIF_API_BASE_URL = "gif_api_base_url";

    /**
     * Static, so every service instance shares it; onStartInput overwrites it from the
     * use_eng_dict preference on each new input, so a value from setUseEnglishDictionary lasts
     * only until then.
     */
    private static boolean useEnglishDictionary;

    private final BanglaShiftedChar shiftedChar = new BanglaShiftedChar();
    private final WordComposer composer = new WordComposer();
    /**
     * Suggestion text mapped to its best frequency from any dictionary; emptied and refilled by
     * each updateCandidates call.
     */
    private final Map<String, Integer> candidates = new HashMap<>();
    /**
     * One thread, so GIF fetches run one at a time in the order they were chosen.
     */
    private final ExecutorService gifExecutor = Executors.newSingleThreadExecutor();
    private BinaryDictionary banglaDictionary;
    private BinaryDictionary englishDictionary;
    private OkHttpClient gifClient;
    private boolean shifted;
    /**
     * Last word committed by typing or by a picked suggestion; with exactly one letter composed it
     * goes to the Bangla dictionary's onWordUpdated for next-word suggestions. Cleared when input
     * starts.
     */
    private String previousWord;

    private LinearLayout inputView;
    private View candidateView;
    private LinearLayout candidateStrip;
    private KeyboardView keyboardView;
    private Keyboard keyboard;
    private EmojiKeyboardView emojiKeyboardView;

    public static void setUseEnglishDictionary(boolean useEnglish) {
        useEnglishDictionary = useEnglish;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        banglaDictionary = new BinaryDictionary(this, new int[]{R.raw.main_bn}, 0);
        englishDictionary = new BinaryDictionary(this, new int[]{R.raw.main_en}, 1);
        gifClient = createGifClient();
        // Hands the GIF library this client, with caching enabled.
        Settings.setSettings(new Settings.SettingsBuilder().setClient(gifClient).setCacheEnabled(true));
    }

    /**
     * The preference is read once, in onCreate, so a change takes effect only when the service is
     * created again. A missing or unparseable value adds no interceptor; otherwise each request
     * whose path starts with /v1/ keeps its path and query but takes the preference's scheme, host
     * and port, and any path in the preference is ignored. Requests on other paths pass through
     * untouched.
     */
    private OkHttpClient createGifClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_GIF_API_BASE_URL, null);
        final HttpUrl target = baseUrl != null ? HttpUrl.parse(baseUrl) : null;
        if (target != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    if (request.url().encodedPath().startsWith("/v1/")) {
                        HttpUrl url = request.url().newBuilder()
                                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                }
            });
        }
        return builder.build();
    }

    @Override
    public View onCreateInputView() {
        // Each call inflates a fresh view tree, so the old emoji view is dropped and shift starts
        // off for the new keyboard.
        inputView = (LinearLayout) getLayoutInflater().inflate(R.layout.input_view, null);
        candidateView = inputView.findViewById(R.id.candidate_view);
        candidateStrip = (LinearLayout) inputView.findViewById(R.id.candidates);
        keyboardView = (KeyboardView) inputView.findViewById(R.id.keyboard);
        keyboard = new Keyboard(this, R.xml.bangla_keyboard);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setPreviewEnabled(false);
        emojiKeyboardView = null;
        shifted = false;
        return inputView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        useEnglishDictionary = preferences.getBoolean("use_eng_dict", false);
        composer.reset();
        previousWord = null;
        showCandidates();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // No editor is bound, so the key is ignored.
        if (ic == null) return;
        switch (primaryCode) {
            case Keyboard.KEYCODE_SHIFT:
                setShifted(!shifted);
                break;
            case Keyboard.KEYCODE_DELETE:
                // With letters composed, delete edits the composition and refreshes the
                // suggestions; with none, a DEL key event goes to the editor so it deletes
                // committed text.
                if (composer.size() > 0) {
                    composer.deleteLast();
                    CharSequence typed = composer.getTypedText();
                    // A null typed text is sent as an empty string, which clears the composing
                    // region.
                    ic.setComposingText(typed != null ? typed : "", 1);
                    updateCandidates();
                } else {
                    sendKeyCode(KeyEvent.KEYCODE_DEL, 0);
                }
                break;
            case KEYCODE_EMOJI:
                showEmojiKeyboard(true);
                break;
            case ' ':
            case '\n':
                // The pending word is committed first so the space or newline lands after it.
                commitTyped(ic);
                ic.commitText(String.valueOf((char) primaryCode), 1);
                break;
            default:
                int code = shiftedChar.getShiftedCode(primaryCode, shifted);
                // The Bangla letter first, then the key's own letter for the English words.
                composer.addCharacter(code, new int[]{code, primaryCode});
                ic.setComposingText(composer.getTypedText(), 1);
                // Shift applies to one letter only, then the labels go back to unshifted.
                if (shifted) setShifted(false);
                updateCandidates();
        }
    }

    /**
     * Relabels only keys with a positive code whose getShiftedCode result differs from the code
     * even with shift off; other keys keep their layout labels. invalidateAllKeys makes the view
     * redraw the changed labels.
     */
    private void setShifted(boolean shift) {
        shifted = shift;
        for (Keyboard.Key key : keyboard.getKeys()) {
            int code = key.codes[0];
            if (code > 0 && shiftedChar.getShiftedCode(code, false) != code) {
                key.label = String.valueOf((char) shiftedChar.getShiftedCode(code, shift));
            }
        }
        keyboardView.invalidateAllKeys();
    }

    private void commitTyped(InputConnection ic) {
        CharSequence typed = composer.getTypedText();
        // Null means nothing to commit, so previousWord and the suggestions stay as they were.
        if (typed != null) {
            previousWord = typed.toString();
            ic.commitText(previousWord, 1);
            composer.reset();
            updateCandidates();
        }
    }

    /**
     * Suggestions from the Bangla dictionary, from the English one when enabled and, for a
     * one-letter composition after a committed word, next-word suggestions all reach the map
     * through onWord. With nothing composed the map stays empty, so the strip is emptied.
     */
    private void updateCandidates() {
        candidates.clear();
        if (composer.size() > 0) {
            banglaDictionary.getSuggestions(composer, this, null);
            if (useEnglishDictionary) englishDictionary.getSuggestions(composer, this, null);
            if (composer.size() == 1 && previousWord != null) {
                banglaDictionary.onWordUpdated(composer, previousWord, this, null);
            }
        }
        showCandidates();
    }

    @Override
    public boolean onWord(char[] word, int wordOffset, int wordLength, int frequency, int dicTypeId,
                          Suggester.NgramType ngramType) {
        String text = new String(word, wordOffset, wordLength);
        Integer known = candidates.get(text);
        // A word offered twice, say by both dictionaries with frequencies 80 and 120, keeps only
        // 120; each text appears once in the map.
        if (known == null || known < frequency) candidates.put(text, frequency);
        // Returns true for every word offered.
        return true;
    }

    private void showCandidates() {
        // Null until onCreateInputView has run, for example when onStartInput comes first.
        if (candidateStrip == null) return;
        ArrayList<Map.Entry<String, Integer>> sorted = new ArrayList<>(candidates.entrySet());
        // Highest frequency first: entries of 50 and 200 show as 200 then 50. Equal frequencies
        // keep the HashMap's order, which is not fixed.
        Collections.sort(sorted, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue().compareTo(a.getValue());
            }
        });
        candidateStrip.removeAllViews();
        for (Map.Entry<String, Integer> entry : sorted) {
            TextView candidate = (TextView) getLayoutInflater().inflate(R.layout.candidate_item, candidateStrip, false);
            final String word = entry.getKey();
            candidate.setText(word);
            candidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickSuggestion(word);
                }
            });
            candidateStrip.addView(candidate);
        }
    }

    private void pickSuggestion(String word) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        // commitText replaces the composing text with the suggestion followed by a space.
        ic.commitText(word + " ", 1);
        // Remembered so the next letter typed can bring next-word suggestions.
        previousWord = word;
        composer.reset();
        updateCandidates();
    }

    /**
     * Sends a key down and a key up to the editor.
     */
    public void sendKeyCode(int keyCode, int metaState) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        // Both events carry event time 0 and repeat count 0; metaState passes any modifier flags
        // to both.
        ic.sendKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, metaState));
        ic.sendKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, metaState));
    }

    /**
     * Types text from the emoji keyboard, after the word being composed.
     */
    public void inputText(String text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        // Commits the word being composed first, so the text follows it; this also sets
        // previousWord.
        commitTyped(ic);
        ic.commitText(text, 1);
    }

    public void showEmojiKeyboard(boolean show) {
        // Built once per input view and appended to it; onCreateInputView drops it when the view
        // tree is replaced.
        if (show && emojiKeyboardView == null) {
            emojiKeyboardView = new EmojiKeyboardView(this);
            inputView.addView(emojiKeyboardView.getView());
        }
        // Both directions toggle all three views; the emoji view is null only when hiding before
        // it was ever shown.
        candidateView.setVisibility(show ? View.GONE : View.VISIBLE);
        keyboardView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (emojiKeyboardView != null) emojiKeyboardView.getView().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public String getGifApiKey() {
        return getString(R.string.gif_api_key);
    }

    public String getGifCategories() {
        return getString(R.string.gif_categories);
    }

    public String getStickerCategories() {
        return getString(R.string.sticker_categories);
    }

    /**
     * Takes the GIF file from Glide, then commits it into the editor when the editor accepts GIFs.
     */
    public void onGifItemSelected(final GifItem item) {
        // Made on the calling thread's side for the main looper, so commitGif runs on the main
        // thread after the fetch.
        final Handler main = new Handler(Looper.getMainLooper());
        // Glide's get() blocks until the file is ready, so the fetch runs on gifExecutor and not
        // on the main thread.
        gifExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final File file;
                try {
                    // The gallery showed this GIF through Glide, whose disk cache keeps the file.
                    file = Glide.with(getApplicationContext()).load(item.getGifUrl())
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (InterruptedException | ExecutionException e) {
                    // A failed or interrupted fetch is logged and the GIF is dropped, with nothing
                    // committed.
                    Log.w(TAG, "Could not fetch " + item.getGifUrl(), e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        commitGif(file, item);
                    }
                });
            }
        });
    }

    private void commitGif(File file, GifItem item) {
        InputConnection ic = getCurrentInputConnection();
        EditorInfo ei = getCurrentInputEditorInfo();
        // Editors that do not accept image/gif get nothing, and the selection is dropped without
        // notice.
        if (ContentCommitUtil.supportsMimeType(this, ei, GIF_MIME_TYPE, ic, getCurrentInputBinding())) {
            // The file name joins the item's index and the file's last-modified time: index 3 and
            // a time of 1000 ms give 3_1000.gif.
            ContentCommitUtil.commitContent(this, ic, ei, GIF_MIME_TYPE, file, item.getIndex() + "_" + file.lastModified() + ".gif");
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        // Text keys go through inputText, so any composed word is committed before the text.
        inputText(text.toString());
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
