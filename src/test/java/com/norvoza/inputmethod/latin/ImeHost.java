/*
 * Hosts LatinIME in a Robolectric activity so that tests can type into a real EditText. The
 * constructor builds the activity and editor, starts the service, starts input on the editor
 * through the private doStartInput, then adds the input view below the editor in the same window
 * and lays it out. Tests then press keys by touch, read the editor text and the candidate strip,
 * and use idle or waitFor to run work queued on the main looper. Each instance starts its own
 * service and activity.
 */
package com.norvoza.inputmethod.latin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v13.view.inputmethod.EditorInfoCompat;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Does the host's part for LatinIME: an editor in an activity, the started input, the shown input view. */
class ImeHost {
    final LatinIME ime;
    final EditText editor;
    final View inputView;
    final KeyboardView keyboardView;
    /**
     * Holds the URIs the editor has received, in arrival order; GIF tests wait until it is no
     * longer empty.
     */
    final List<Uri> received = new ArrayList<>();

    ImeHost() {
        // Window focus is set so that the editor can take focus before input starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        editor = new EditText(activity);
        screen.addView(editor);
        // An editor that takes GIFs, as a messaging app's does.
        editor.setOnReceiveContentListener(new String[]{"image/gif"}, (view, payload) -> {
            // Only the first clip item's URI is recorded; returning null reports all of the
            // content as consumed.
            received.add(payload.getClip().getItemAt(0).getUri());
            return null;
        });
        activity.setContentView(screen);
        editor.requestFocus();
        // The service must exist before doStartInput, and input must be started before
        // onCreateInputView is called.
        ime = startService();
        EditorInfo ei = new EditorInfo();
        ei.inputType = InputType.TYPE_CLASS_TEXT;
        InputConnection ic = editor.onCreateInputConnection(ei);
        // The package name and the image/gif MIME type are set on the EditorInfo after
        // onCreateInputConnection has filled it, so they are not overwritten.
        ei.packageName = activity.getPackageName();
        EditorInfoCompat.setContentMimeTypes(ei, new String[]{"image/gif"});
        // Calls the private doStartInput reflectively, with restarting false.
        ReflectionHelpers.callInstanceMethod(ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic),
                ClassParameter.from(EditorInfo.class, ei),
                ClassParameter.from(boolean.class, false));
        inputView = ime.onCreateInputView();
        // The input method window is shown below the editor, in the activity's window.
        screen.addView(inputView);
        keyboardView = inputView.findViewById(R.id.keyboard);
        layout();
    }

    /** Starts LatinIME as Android does: with a context of its own whose outer context is the service. */
    static LatinIME startService() {
        ServiceController<LatinIME> controller = Robolectric.buildService(LatinIME.class);
        LatinIME service = controller.get();
        Context base = service.getBaseContext().createConfigurationContext(service.getResources().getConfiguration());
        ReflectionHelpers.callInstanceMethod(base, "setOuterContext", ClassParameter.from(Context.class, service));
        ReflectionHelpers.setField(service, "mBase", base);
        // mBase is replaced before create, so onCreate already runs with the new context.
        return controller.create().get();
    }

    void layout() {
        layoutWithoutIdle();
        idle();
    }

    /** Lays the screen out again without running what the main looper has queued. */
    void layoutWithoutIdle() {
        // Measures the root at exactly its current size, so the root must already have been laid
        // out by the activity.
        View root = inputView.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** Touches the key with this code, as a finger does. */
    void press(int code) {
        // Uses the first key whose primary code matches, touching the middle of the key offset by
        // the view's padding.
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = key.x + key.width / 2f + keyboardView.getPaddingLeft();
                float y = key.y + key.height / 2f + keyboardView.getPaddingTop();
                long now = SystemClock.uptimeMillis();
                keyboardView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up event comes 10 ms after the down event at the same point, making a plain
                // tap.
                keyboardView.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        // A code that no key on the current keyboard has fails the test here.
        throw new AssertionError("no key " + code);
    }

    void type(String keys) {
        // Each character is pressed as a key code, so the string names keys, not the text they
        // produce.
        for (char c : keys.toCharArray()) press(c);
    }

    String text() {
        return editor.getText().toString();
    }

    List<String> candidates() {
        LinearLayout strip = inputView.findViewById(R.id.candidates);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) words.add(((TextView) strip.getChildAt(i)).getText().toString());
        return words;
    }

    void tapCandidate(String word) {
        LinearLayout strip = inputView.findViewById(R.id.candidates);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(word)) {
                strip.getChildAt(i).performClick();
                return;
            }
        }
        // The failure lists the candidates currently in the strip.
        throw new AssertionError("no candidate " + word + " in " + candidates());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads finish, running the main looper meanwhile. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
