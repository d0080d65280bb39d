/*
 * Holds the word being typed. typedText keeps one character per entry in touchPoints, where each
 * entry is an int array of candidate key codes for one key press. addCharacter and deleteLast keep
 * the two in step and update upperCaseCount, which the case queries compare against size().
 * getTypedText returns null while no key press is stored. reset clears the text, touch points,
 * count and committed state but leaves autoCapitalized unchanged.
 */
package com.norvoza.inputmethod.latin;

import java.util.ArrayList;

/**
 * A place to store the currently composing word with information such as adjacent key codes as well
 */
public class WordComposer {
	private final ArrayList<int[]> touchPoints;
    private final StringBuilder typedText;
    private String committedWord;
    private int upperCaseCount = 0;
    private boolean autoCapitalized;
    private boolean committed;
    
    public WordComposer() {
    	touchPoints = new ArrayList<int[]>(12);
    	typedText = new StringBuilder(20);
    }
    
    WordComposer(WordComposer copy) {
    	// ArrayList's copy constructor copies only the list, so the int arrays are shared with the
    	// source composer.
    	touchPoints = new ArrayList<int[]>(copy.touchPoints);
    	committedWord = copy.committedWord; 
    	typedText = new StringBuilder(copy.typedText);
    	upperCaseCount = copy.upperCaseCount;
    	autoCapitalized = copy.autoCapitalized;
    	committed = copy.committed;
    }
    
    /**
     * Swaps in place when the typed character sits second among two positive codes. For example,
     * typed 'a' with codes {'s','a'} becomes {'a','s'}. Because addCharacter stores this same
     * array, the caller's array is changed too.
     */
    private void fixTransposition(int typedChar, int[] correctPoints) {
    	if(correctPoints.length >= 2) {
    		if(correctPoints[0] > 0 && correctPoints[1] > 0) {
    			if(correctPoints[0] != typedChar && correctPoints[1] == typedChar) {
    				correctPoints[1] = correctPoints[0];
    				correctPoints[0] = typedChar;
    			}
    		}
    	}
	}

	public void reset() {
        touchPoints.clear();
		committed = false;
		committedWord = null;
        typedText.setLength(0);
        upperCaseCount = 0;
    }
    
    /**
     * Add a character to the current word and move the typed character to the front
     * of its key codes if it was found in second place.
     */
    public void addCharacter(int typedChar, int[] xyPoint) {
    	// The cast keeps only the low 16 bits, so each code becomes one char.
    	typedText.append((char)typedChar);
		fixTransposition(typedChar, xyPoint);
        touchPoints.add(xyPoint);
        if(Character.isUpperCase((char)typedChar)) {
        	upperCaseCount++;
        }
    }
    
    public void setCommitted(boolean committed) {
    	this.committed = committed;
    }
    
    public int[] getTouchPoint(int i) {
    	return touchPoints.get(i);
    }

    public int size() {
    	return touchPoints.size();
    }
    
    public void setAutoCapitalized(boolean autoCap) {
        this.autoCapitalized = autoCap;
    }

    public void deleteLast() {
		int cnt = touchPoints.size();
		if (cnt > 0) {
			touchPoints.remove(cnt - 1);
			int n = typedText.length() - 1;
			// The character is read before it is deleted so the uppercase count can be lowered to
			// match.
			char deletedCh = this.typedText.charAt(n);
			typedText.deleteCharAt(n);

			// Receives the text after the last character has been removed.
			ComposingTextFixer.afterDelete(typedText);

			if (Character.isUpperCase(deletedCh)) {
				upperCaseCount--;
			}
		}
	}


    public CharSequence getTypedText() {
    	// Returns the live builder rather than a copy, so later edits show up in what the caller
    	// holds.
    	return (touchPoints.size() == 0) ? null : typedText;
    }

	public boolean isCommitted() {
		return committed;
	}

	public boolean isAllUpperCase() {
		// Compares the count against the number of touch points. For "ABC", 3 equals 3 and the
		// result is true. For an empty word the count > 0 check returns false.
		return upperCaseCount > 0 && upperCaseCount == size();
	}

	public boolean hasMultipleUpperCase() {
		return upperCaseCount > 1;
	}

	public boolean isAutoCapitalized() {
		return autoCapitalized;
	}
}
