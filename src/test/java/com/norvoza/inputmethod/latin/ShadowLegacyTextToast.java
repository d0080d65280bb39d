/*
 * A Robolectric shadow for Toast.makeText that keeps the normal text toast. When the app targets
 * API 29 (Q) or lower, it also sets the text view the framework's ToastPresenter builds, so tests
 * can inspect a toast view as on such devices.
 */
package com.norvoza.inputmethod.latin;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Gives text toasts the view that a device below target 30 gives (Robolectric gives none). */
@Implements(Toast.class)
public class ShadowLegacyTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // Apps targeting above Q get a text toast with no view, so only older targets are given
        // one here.
        if (context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.Q) {
            try {
                View v = ReflectionHelpers.callStaticMethod(Class.forName("android.widget.ToastPresenter"),
                        "getTextToastView",
                        ClassParameter.from(Context.class, context),
                        ClassParameter.from(CharSequence.class, text));
                toast.setView(v);
            } catch (ClassNotFoundException e) {
                // ToastPresenter must exist in the sandbox's framework. If it is missing, the
                // failure surfaces as an unchecked exception, since makeText declares none.
                throw new IllegalStateException(e);
            }
        }
        return toast;
    }
}
