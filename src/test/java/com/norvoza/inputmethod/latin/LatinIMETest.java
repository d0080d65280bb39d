/*
 * Types through ImeHost's keys and checks the editor text and the candidate strip for Bangla
 * words, deletion, prefix completions, next words after a committed word, and English words
 * controlled by a preference. One test uses WordComposer directly to check what deleting leaves
 * behind.
 */
package com.norvoza.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {

    @Test
    public void typesBanglaWordsKeyByKey() {
        ImeHost host = new ImeHost();
        host.type("i`e");           // আমি
        assertEquals("আমি", host.text());
        host.press(' ');
        host.press(-1);             // shift: ধ
        host.type("yuhg\u266cqy");  // ধন্যবাদ
        host.press('\n');
        assertEquals("আমি ধন্যবাদ\n", host.text());
    }

    @Test
    public void deleteFollowsTheComposingWordThenGoesToTheEditor() {
        ImeHost host = new ImeHost();
        host.type("i`eo");          // আমিক
        // -5 deletes the last composed letter, so the word loses only ক.
        host.press(-5);
        assertEquals("আমি", host.text());
        host.press(' ');
        host.press(-5);             // nothing composed: a delete key to the editor
        assertEquals("আমি", host.text());
    }

    @Test
    public void deletingLeavesNoDanglingJoiner() {
        BanglaChars chars = new BanglaChars();
        WordComposer composer = new WordComposer();
        // Each character is added with itself as its only alternative.
        for (int c : new int[]{chars.K, chars.Hasanta, chars.ZWNJ, chars.Z}) composer.addCharacter(c, new int[]{c});
        composer.deleteLast();
        // One deleteLast removes both Z and the ZWNJ left before it, leaving two characters.
        assertEquals("\u0995\u09cd", composer.getTypedText().toString());
    }

    @Test
    public void candidatesForAPrefixAreBestFirstAndATapCommitsOne() {
        ImeHost host = new ImeHost();
        host.type("i`");            // আম
        List<String> words = host.candidates();
        assertEquals("আমি", words.get(0));
        assertTrue(words.containsAll(List.of("আমার", "আমরা", "আমাদের")));
        host.tapCandidate("আমার");
        // Tapping a candidate commits it with a trailing space and empties the strip.
        assertEquals("আমার ", host.text());
        assertTrue(host.candidates().isEmpty());
    }

    @Test
    public void nextWordIsOfferedAfterACommittedWord() {
        ImeHost host = new ImeHost();
        host.press('p');            // ত, with no word before it
        assertFalse(host.candidates().contains("তোমাকে"));
        // Deleting ত clears the composed word before আমি is typed.
        host.press(-5);
        host.type("i`");
        host.tapCandidate("আমি");
        host.press('p');            // তোমাকে is stored only as following আমি
        assertTrue(host.candidates().contains("তোমাকে"));
        host.tapCandidate("তোমাকে");
        assertEquals("আমি তোমাকে ", host.text());
    }

    @Test
    public void englishWordsComeOnlyWhileTheyAreOn() {
        ImeHost host = new ImeHost();
        host.type("hel");
        assertFalse(host.candidates().contains("hello"));
        host.press(' ');
        // The preference is set and a new host is started, and only then do English completions
        // appear.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("use_eng_dict", true).commit();
        host = new ImeHost();
        host.type("hel");
        assertTrue(host.candidates().containsAll(List.of("hello", "help")));
        // Turning English off through the static setter takes effect on the next update, here
        // caused by a delete.
        LatinIME.setUseEnglishDictionary(false);
        host.press(-5);
        assertFalse(host.candidates().contains("help"));
    }
}
