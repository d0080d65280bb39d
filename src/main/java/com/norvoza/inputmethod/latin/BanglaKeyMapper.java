/*
 * Translates a key code to a Bangla character through three parallel tables: the code's position
 * in latinKeys picks the character at that same position in banglaNormal, or in banglaShifted when
 * isShifted is true. Codes not in latinKeys come back unchanged.
 */
package com.norvoza.inputmethod.latin;

/**
 * Maps Latin keyboard characters to Bangla characters.
 */
public final class BanglaKeyMapper {
	String latinKeys    = "qwertyuiop`^asdfghjkl:;zxcvbnm+-";
	String banglaNormal = "\u09be\u09c7\u09bf\u09c1\u09b0\u09a6\u09a8\u0986\u0995\u09a4\u09ae\u09b2\u09c0\u09cb\u09b8\u09aa\u09af\u09cd\u099c\u099f\u09b9\u0987\u09ac\u09df\u0997\u09b6\u099a\u099b\u098f\u0996\u0993\u09ad";
	String banglaShifted = "\u09cc\u09c8\u09d7\u09c2\u09dc\u09a7\u09a3\u0985\u0989\u09a5\u0983\u0982\u0981\u09c3\u09bc\u09ab\u09b7\u099e\u099d\u09a0\u09a2\u0988\u09a1\u09ce\u0998\u0999\u098b\u098a\u0990\u09dd\u0994\u09f0";
    
    public int toBanglaChar(int ch, boolean isShifted) {
		// indexOf(int) matches by code point. For example 'w' is at index 1, so the result is the
		// character at index 1 of the chosen table. Uppercase letters are not in latinKeys, so
		// shift must come through isShifted.
		int index = latinKeys.indexOf(ch);

    	if(index > -1) {
    		ch = (isShifted) ? (int) banglaShifted.charAt(index) : (int) banglaNormal.charAt(index);
    	}

    	return ch;
    }

}
