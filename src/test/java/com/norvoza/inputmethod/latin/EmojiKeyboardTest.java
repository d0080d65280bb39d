/*
 * Drives the emoji keyboard of a running LatinIME through ImeHost: it opens the pager with the
 * emoji key, picks pages, and clicks cells in them. openEmoji and page bring a given page into
 * view, and stamp finds a stamp row by its text. The tests check the text in the editor, the stamp
 * list that loads after the database answers, the delete and back buttons, and the four pager
 * pages.
 */
package com.norvoza.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norvoza.emoji_keyboard.adapter.BaseStampAdapter;
import com.pellario.MayabiGifsScreen;
import com.pellario.PellarioStickersScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest {

    /**
     * Pressing the emoji key and laying out replaces the keyboard with the pager.
     */
    private static ViewPager openEmoji(ImeHost host) {
        host.press(LatinIME.KEYCODE_EMOJI);
        host.layout();
        return host.inputView.findViewById(R.id.emojiKeyboard);
    }

    /**
     * Jumps to the page without animation and idles the looper, then returns the child whose left
     * edge equals the pager's scroll position, which is the page now in view.
     */
    private static View page(ViewPager pager, int index) {
        pager.setCurrentItem(index, false);
        ImeHost.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) return child;
        }
        throw new AssertionError("no page " + index);
    }

    private static TextView stamp(GridView grid, String text) {
        // The grid's first child holds the stamp rows; only rows already laid out are searched,
        // and the failure message lists their texts.
        RecyclerView stamps = (RecyclerView) grid.getChildAt(0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < stamps.getChildCount(); i++) {
            TextView row = (TextView) stamps.getChildAt(i);
            if (row.getText().toString().equals(text)) return row;
            shown.add(row.getText().toString());
        }
        throw new AssertionError(text + " not in " + shown);
    }

    @Test
    public void emojiKeysTypeTheirCodePoints() {
        ImeHost host = new ImeHost();
        GridView emoji = (GridView) page(openEmoji(host), 0);
        // While the emoji pager is open, the letter keyboard is hidden with GONE.
        assertTrue(host.inputView.findViewById(R.id.keyboard).getVisibility() == View.GONE);
        emoji.getChildAt(0).performClick();
        emoji.getChildAt(1).performClick();
        // Two surrogate pairs, one for each clicked cell, committed in click order.
        assertEquals("\uD83D\uDE97\uD83D\uDE95", host.text());
    }

    @Test
    public void stampsStartWithTheGivenTextsThenShowTheDatabaseList() {
        ImeHost host = new ImeHost();
        host.ime.showEmojiKeyboard(true);   // before the database answers
        ViewPager pager = host.inputView.findViewById(R.id.emojiKeyboard);
        // Laying out without idling keeps the database answer queued, so the given texts are still
        // the ones on screen.
        host.layoutWithoutIdle();
        GridView stamps = (GridView) pager.getChildAt(1);
        stamp(stamps, "শুভ সকাল").performClick();
        assertEquals("শুভ সকাল", host.text());
        // The first EventLogger entry records the pressed stamp's text.
        assertTrue(ShadowLog.getLogsForTag("EventLogger").get(0).msg.startsWith("stamp_pressed stamp_text=শুভ সকাল"));

        BaseStampAdapter adapter = (BaseStampAdapter) stamps.getAdapter();
        ArrayList<String> written = new ArrayList<>(List.of("ভালো থেকো", "দেখা হবে"));
        // Writing and then reading back through the adapter, with an idle to deliver the read,
        // must return the same list in the same order.
        adapter.writeData(written);
        List<String> read = new ArrayList<>();
        adapter.readData(read::addAll);
        ImeHost.idle();
        assertEquals(written, read);

        // This layout idles the looper, so the list read from the database replaces the given
        // texts.
        host.layout();
        stamp(stamps, "দেখা হবে").performClick();
        // A stamp is appended directly after the editor's text, with no separator.
        assertEquals("শুভ সকালদেখা হবে", host.text());
    }

    @Test
    public void deleteAndBackButtons() {
        ImeHost host = new ImeHost();
        // These keys type আমি, as in LatinIMETest.
        host.type("i`e");
        ViewPager pager = openEmoji(host);
        ((GridView) page(pager, 0)).getChildAt(0).performClick();
        assertEquals("আমি\uD83D\uDE97", host.text());
        host.inputView.findViewById(R.id.deleteButton).performClick();
        ImeHost.idle();
        assertEquals("আমি", host.text());
        // Back shows the letter keyboard again and hides the pager's parent; pressing a key
        // afterwards still types into the same editor.
        host.inputView.findViewById(R.id.kbBackButton).performClick();
        assertEquals(View.VISIBLE, host.keyboardView.getVisibility());
        assertEquals(View.GONE, ((View) pager.getParent()).getVisibility());
        host.layout();
        host.press('b');
        assertEquals("আমিছ", host.text());
    }

    @Test
    public void thePagerHoldsTheGifAndStickerPanels() {
        ImeHost host = new ImeHost();
        ViewPager pager = openEmoji(host);
        // Page 2 is titled GIF and shows MayabiGifsScreen; page 3 shows PellarioStickersScreen
        // with its sticker space visible.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("GIF", pager.getAdapter().getPageTitle(2));
        assertTrue(page(pager, 2) instanceof MayabiGifsScreen);
        assertTrue(page(pager, 3) instanceof PellarioStickersScreen);
        assertTrue(((ViewGroup) page(pager, 3)).findViewById(R.id.sticker_space).isShown());
    }
}
