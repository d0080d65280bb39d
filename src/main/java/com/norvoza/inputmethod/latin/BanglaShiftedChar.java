/*
 * Converts a key code to a Bengali code point, using the shifted or the unshifted table as the
 * flag selects, and tests whether a code is in the Bengali block.
 */
package com.norvoza.inputmethod.latin;

public final class BanglaShiftedChar {
    // Key characters and the Bangla characters they map to, position by position
    String mQwerty = "qwertyuiop`^asdfghjkl\u2669\u266czxcvbnm\u2714\u2718";
    String mBnChars = "\u09be\u09c7\u09bf\u09c1\u09b0\u09a6\u09a8\u0986\u0995\u09a4\u09ae\u09b2\u09c0\u09cb\u09b8\u09aa\u09af\u09cd\u099c\u099f\u09b9\u0987\u09ac\u09df\u0997\u09b6\u099a\u099b\u098f\u0996\u0993\u09ad";
    String mBnShiftedChar = "\u09cc\u09c8\u09d7\u09c2\u09dc\u09a7\u09a3\u0985\u0989\u09a5\u0983\u0982\u0981\u09c3\u09bc\u09ab\u09b7\u099e\u099d\u09a0\u09a2\u0988\u09a1\u09ce\u0998\u0999\u098b\u098a\u0990\u09dd\u0994\u09f0";

    public int getShiftedCode(int code, boolean isShifted) {
        int changedCode = code;
        int index = mQwerty.indexOf(code);
        if (index > -1) {
            if (isShifted) {
                changedCode = mBnShiftedChar.charAt(index);
            } else {
                changedCode = mBnChars.charAt(index);
            }
        }
        return changedCode;
    }

    public boolean isBanglaChar(int code) {
        // Bengali Unicode block
        return code >= 0x0980 && code <= 0x09FF;
    }

}
