/*
 * Checks how BinaryDictionary ranks, filters and rejects words by feeding it WordComposer inputs
 * and recording every callback it makes. Each test builds the typed positions with typed, then
 * collects the reported words and their frequencies with words, either as plain suggestions or as
 * next words after a previous word. The last test also opens malformed byte buffers through the
 * private openNative and checks that the dictionary loaded in the field still answers afterwards.
 */
package com.norvoza.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The native lookups' rules, through BinaryDictionary as LatinIME calls it. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryRulesTest {
    /**
     * JUnit makes a new instance for each test, so every test opens R.raw.main_bn afresh.
     */
    private final BinaryDictionary bangla = new BinaryDictionary(RuntimeEnvironment.getApplication(), new int[]{R.raw.main_bn}, 0);

    /**
     * Each array is one typed position: its first entry is passed as the typed code, and the whole
     * array is passed as that position's alternatives.
     */
    private static WordComposer typed(int[]... positions) {
        WordComposer composer = new WordComposer();
        for (int[] alternatives : positions) composer.addCharacter(alternatives[0], alternatives);
        return composer;
    }

    /**
     * The LinkedHashMap keeps words in callback order, so the first key is the first word
     * reported; a word reported twice keeps its first place but takes its last frequency.
     */
    private static Map<String, Integer> words(Suggester dictionary, WordComposer composer, String previous) {
        final Map<String, Integer> found = new LinkedHashMap<>();
        Suggester.WordCallback sink = (word, offset, length, frequency, dic, type) -> {
            found.put(new String(word, offset, length), frequency);
            return true;
        };
        // A null previous word asks for plain suggestions; any other value asks for words
        // following it through onWordUpdated.
        if (previous == null) dictionary.getSuggestions(composer, sink, null);
        else dictionary.onWordUpdated(composer, previous, sink, null);
        return found;
    }

    @Test
    public void completionsAndFullWordsAreScoredBestFirst() {
        // আমি exactly typed: 200 x 2 x 2 x 2 x 2 (three typed letters, full word); আমিও etc. none.
        Map<String, Integer> found = words(bangla, typed(new int[]{'আ'}, new int[]{'ম'}, new int[]{'ি'}), null);
        // 200 × 8 × 2 gives 3200 for the exactly typed three-letter word.
        assertEquals(Integer.valueOf(200 * 8 * 2), found.get("আমি"));
        found = words(bangla, typed(new int[]{'আ'}, new int[]{'ম'}), null);
        assertEquals("আমি", found.keySet().iterator().next());
        assertTrue(found.keySet().containsAll(java.util.List.of("আমার", "আমরা", "আমাদের")));
        // With two letters typed, the longer completion scores 120 × 4 = 480.
        assertEquals(Integer.valueOf(120 * 4), found.get("আমাদের"));
    }

    @Test
    public void laterAlternativesMatchWithoutTheTypedBonus() {
        // The typed key was ক, its neighbour আ is the second alternative.
        Map<String, Integer> found = words(bangla, typed(new int[]{'ক', 'আ'}, new int[]{'জ'}), null);
        // আজ matches through the second alternative and scores 130 × 2 × 2 = 520.
        assertEquals(Integer.valueOf(130 * 2 * 2), found.get("আজ"));
        // With -1 placed between ক and আ in the alternatives, আজ is no longer found.
        found = words(bangla, typed(new int[]{'ক', -1, 'আ'}, new int[]{'জ'}), null);
        assertFalse(found.containsKey("আজ"));
    }

    @Test
    public void aMistypedLetterIsSkippedWhenFewWordsMatch() {
        // আ-ট-জ finds nothing; leaving out ট gives আজ.
        Map<String, Integer> found = words(bangla, typed(new int[]{'আ'}, new int[]{'ট'}, new int[]{'জ'}), null);
        assertTrue(found.containsKey("আজ"));
    }

    @Test
    public void nextWordsFollowThePreviousWordAndTheFirstLetter() {
        Map<String, Integer> found = words(bangla, typed(new int[]{'ত'}), "আমি");
        assertEquals(java.util.Set.of("তোমাকে"), found.keySet());
        assertTrue(words(bangla, typed(new int[]{'ভ'}), "আমি").containsKey("ভালো"));
        assertTrue(words(bangla, typed(new int[]{'ত'}), "তুমি").isEmpty());
    }

    @Test
    public void inputsOf48CodesGiveNothing() {
        int[][] positions = new int[48][];
        for (int i = 0; i < 48; i++) positions[i] = new int[]{'আ'};
        // Forty-eight positions of the same letter produce no suggestions at all.
        assertTrue(words(bangla, typed(positions), null).isEmpty());
    }

    @Test
    public void aMalformedDictionaryIsNotOpened() {
        // Four inputs, each expected to be refused.
        byte[][] malformed = {"আমি many\n".getBytes(StandardCharsets.UTF_8), "আমি 1 2 3\n".getBytes(StandardCharsets.UTF_8),
                {(byte) 0xff, ' ', '1'}, {'#', '\n'}};
        for (byte[] bytes : malformed) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
            buffer.put(bytes);
            // The buffer is direct and filled with put, and the two int arguments are both 2; a
            // returned handle of 0 means nothing was opened.
            long handle = ReflectionHelpers.callInstanceMethod(bangla, "openNative",
                    ClassParameter.from(ByteBuffer.class, buffer), ClassParameter.from(int.class, 2),
                    ClassParameter.from(int.class, 2));
            assertEquals(0L, handle);
        }
        // The dictionary opened at construction still answers after the failed opens: a stored
        // word is valid and a bare prefix is not.
        assertTrue(bangla.isValidWord("আমি"));
        assertFalse(bangla.isValidWord("আম"));
    }
}
