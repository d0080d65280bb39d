package com.norvoza.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
