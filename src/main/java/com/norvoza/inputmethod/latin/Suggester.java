package com.norvoza.inputmethod.latin;

/**
 * Abstract base class for an auto-correction and/or suggestion engine.
 */
public abstract class Suggester {

	/**
	 * Marks whether a suggestion came from a single-word lookup or a lookup keyed on the previous
	 * word.
	 */
	public enum NgramType {
		UNIGRAM, BIGRAM
	}

	public static interface WordCallback {
		/**
		 * Adds a word to a list of suggestions.
		 * @param word A char array that contains the word to be added to list.
		 * @param wordOffset The starting offset of the word in the char array.
		 * @param wordLength  The length of the word.
		 * @param frequency  The frequency in which the word should be ordered.
		 * @param dicTypeId  The dictionary where the word was found.
		 * @param ngramType  Whether the word came from a unigram or a bigram lookup.
		 */
		public boolean onWord(char[] word, int wordOffset, int wordLength, int frequency,
				int dicTypeId, NgramType ngramType);
	}
	
	/** 
	 * Clears the internal state related to a word being composed.
	 */
	public void reset() { }
	
	/** 
	 * Notifies the engine that a new word has been updated.
	 * @param typedWord the new updated word
	 * @param prevWordForBigram the previous word, or null if none
	 * @param sink a callback to pass words back to calling code
	 * @param codes key codes for the typed word
	 */
	public void onWordUpdated(WordComposer typedWord, CharSequence prevWordForBigram, WordCallback sink, int[] codes) { }

	/**
	 * Gets corrections for the word that has been composed by a {@link WordComposer} instance.
	 * @param word a {@link WordComposer} object that contains the word componed until this moment.
	 * @param dest A reference to the {@link WordCallback} instance that will be notified of each
	 * suggestion as soon as it is found. 
	 * @param keyboard key codes for the typed word
	 */
	public abstract void getSuggestions(WordComposer word, WordCallback dest, int[] keyboard);
	
	public abstract boolean isValidWord(CharSequence word); 
	
	/**
	 * Here offset is a length, not a start index. The result is true only when constraint.length()
	 * equals offset and word starts with constraint. Example: word "cats", offset 3, "cat" gives
	 * true, but offset 4 gives false. An empty constraint with offset 0 gives true.
	 */
	protected boolean matchesChars(char[] word, int offset, CharSequence constraint) {
		int len = constraint.length();
		boolean result = false; 
		if (len == offset) {
			for (int j = 0; j < len; j++) {
				if(word[j] != constraint.charAt(j)) {
					return result;
				}
			}
			
			result = true;
		}
		
		return result;
	}
}
