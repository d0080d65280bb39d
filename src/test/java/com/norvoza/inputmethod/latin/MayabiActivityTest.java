/*
 * Robolectric tests for the home activity. Each test launches it through start(), clicks its
 * buttons, and then checks the default shared preferences, the clipboard, toasts, dialogs, started
 * intents and the clip list. The clip list fills only after the database answers, so rows() waits
 * for the expected count and then lays the list out by hand. A second start() within one test sees
 * the preferences and clips that the first launch left behind.
 */
package com.norvoza.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvoza.clipdb.WordRoomDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MayabiActivityTest {

    @After
    public void closeDatabase() {
        // Robolectric keeps static fields of app classes across tests that share one sandbox.
        // Clearing this field keeps a database instance held there from being reused by the next
        // test.
        ReflectionHelpers.setStaticField(WordRoomDatabase.class, "instance", null);
    }

    private static MayabiActivity start() {
        // setup() takes the activity through create, start, resume and visible, so the about
        // dialog and clip list exist by the time it returns.
        MayabiActivity activity = Robolectric.buildActivity(MayabiActivity.class).setup().get();
        ImeHost.idle();
        return activity;
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static RecyclerView clipList(MayabiActivity activity) {
        return activity.findViewById(R.id.clipboard_editor_recyclerview);
    }

    /** The clip rows shown, once the database has answered with the expected count. */
    private static List<View> rows(MayabiActivity activity, int expected) {
        RecyclerView list = clipList(activity);
        // This checks the adapter count rather than the child count, because the RecyclerView adds
        // no child views until the layout below runs.
        ImeHost.waitFor(() -> list.getAdapter().getItemCount() == expected);
        // Measuring and laying out by hand makes the RecyclerView bind its rows now. The
        // 4000-pixel height is tall enough for the three rows these tests expect at most, as the
        // size checks on the result confirm.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<View> rows = new ArrayList<>();
        // Children come back in layout order, top first, which the tests read as newest clip
        // first.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.clip_text)).getText().toString();
    }

    private static void typeAndPress(MayabiActivity activity, String text, int button) {
        ((EditText) activity.findViewById(R.id.editText1)).setText(text);
        // The click runs the button's handler against the text set just above, and the idle that
        // follows lets any work it posted finish before the caller asserts.
        activity.findViewById(button).performClick();
        ImeHost.idle();
    }

    @Test
    public void firstLaunchShowsTabsAboutDialogAndOneSampleClip() {
        MayabiActivity activity = start();
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals(activity.getString(R.string.splash_dialog),
                ((TextView) about.findViewById(R.id.TextView01)).getText().toString());
        // Confirming the dialog opens the system input method settings and stores first_time as
        // false, so the next launch skips the dialog.
        about.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(preferences(activity).getBoolean("first_time", true));
        assertEquals(1, rows(activity, 1).size());

        // Clearing the shadow's record first means a null latest dialog proves the second launch
        // showed none. Its single row shows the sample clip is not added twice.
        ShadowDialog.reset();
        MayabiActivity again = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, rows(again, 1).size());
    }

    @Test
    public void backOnTheAboutDialogLeavesItForTheNextLaunch() {
        MayabiActivity activity = start();
        // Back closes the dialog without storing first_time, so the default true is still read and
        // the dialog would show again on the next launch.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(preferences(activity).getBoolean("first_time", true));
    }

    @Test
    public void copyTextCopiesTheTextBoxUnlessItIsEmpty() {
        MayabiActivity activity = start();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        typeAndPress(activity, "আমার সোনার বাংলা", R.id.copyButton);
        assertEquals("আমার সোনার বাংলা", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("\u099f\u09c7\u0995\u09cd\u09b8\u099f \u09ac\u0995\u09cd\u09b8 \u09a5\u09c7\u0995\u09c7 \u0995\u09aa\u09bf \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7",
                ShadowToast.getTextOfLatestToast());
        // An empty text box leaves the clipboard holding the earlier text and shows a different
        // toast instead.
        typeAndPress(activity, "", R.id.copyButton);
        assertEquals("আমার সোনার বাংলা", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("টেক্সট বক্স থেকে কপি করার কিছু নাই", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipsAreSavedListedAndDeleted() {
        MayabiActivity activity = start();
        // The first launch already lists one sample clip. Waiting for it before saving keeps the
        // later counts at exactly 2 and 3.
        rows(activity, 1);
        typeAndPress(activity, "প্রথম ক্লিপ", R.id.clipButton);
        rows(activity, 2);
        typeAndPress(activity, "দ্বিতীয় ক্লিপ", R.id.clipButton);
        // Pressing with an empty box saves nothing, so two saves on top of the sample give 3 rows,
        // newest first.
        typeAndPress(activity, "", R.id.clipButton);
        List<View> rows = rows(activity, 3);
        assertEquals("দ্বিতীয় ক্লিপ", text(rows.get(0)));
        assertEquals("প্রথম ক্লিপ", text(rows.get(1)));

        // Deleting the top row leaves the older clip first and the count at 2.
        rows.get(0).findViewById(R.id.clip_delete).performClick();
        rows = rows(activity, 2);
        assertEquals("প্রথম ক্লিপ", text(rows.get(0)));
    }

    @Test
    public void englishWordsToggleFlipsThePreference() {
        MayabiActivity activity = start();
        activity.findViewById(R.id.engDictButton).performClick();
        assertTrue(preferences(activity).getBoolean("use_eng_dict", false));
        assertEquals("বাংলা কিবোর্ডে ইংরেজি শব্দও দেখাবে ", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.engDictButton).performClick();
        // Each default passed here is the opposite of the expected value, so the check proves a
        // value was stored rather than simply absent.
        assertFalse(preferences(activity).getBoolean("use_eng_dict", true));
    }

    @Test
    public void settingsOpenTheKeyboardPreferences() {
        MayabiActivity activity = start();
        activity.findViewById(R.id.settingsButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LatinIMESettings.class.getName(), intent.getComponent().getClassName());
        // The settings screen is built from the intent the button started. It writes to the same
        // default preferences the home screen reads, which the last check confirms.
        LatinIMESettings settings = Robolectric.buildActivity(LatinIMESettings.class, intent).setup().get();
        CheckBoxPreference english = (CheckBoxPreference) settings.findPreference("use_eng_dict");
        assertFalse(english.isChecked());
        assertTrue(((CheckBoxPreference) settings.findPreference("use_font")).isChecked());
        english.setChecked(true);
        assertTrue(preferences(activity).getBoolean("use_eng_dict", false));
    }

    @Test
    public void linksStartViewIntents() {
        MayabiActivity activity = start();
        // This drops anything started during launch, so each next started activity read below is
        // the one that button started.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.youTubeButton).performClick();
        Intent youTube = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youTube.getAction());
        assertEquals("www.youtube.com", youTube.getData().getHost());
        activity.findViewById(R.id.facebookButton).performClick();
        assertEquals(Uri.parse("https://www.facebook.com/100000000000000"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
