package com.norvoza.inputmethod.latin;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The keyboard's settings: English words in the suggestions, and the bundled font.
 */
public class LatinIMESettings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);
    }
}
