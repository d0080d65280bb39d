/*
 * Checks whether the focused editor can accept rich content of a given MIME type and, if so,
 * commits a file to it through the input connection. supportsMimeType first confirms the editor's
 * package, directly on M and above and by uid below that, and then matches the type against the
 * types the editor declares. commitContent copies the file into the app's files area, wraps it in
 * a FileProvider content URI with read access for the editor, and commits it.
 */
package com.pellario;

import android.app.AppOpsManager;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v13.view.inputmethod.EditorInfoCompat;
import android.support.v13.view.inputmethod.InputConnectionCompat;
import android.support.v13.view.inputmethod.InputContentInfoCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;

import java.io.File;

public class ContentCommitUtil {
    /**
     * Returns false when the EditorInfo or its package name is missing. From M onward it returns
     * true without checking the binding; older releases require the binding's uid to belong to the
     * editor's package.
     */
    private static boolean isCommitSupported(Context context, EditorInfo editorInfo, InputBinding inputBinding) {
        if (editorInfo == null) {
            return false;
        }

        String packageName = editorInfo.packageName;

        if (packageName == null) {
            return false;
        }

        // Below M, check the EditorInfo package against the uid of the input binding
        // that is initiating the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }

        if (inputBinding == null) {
            Log.d("AcmegifContentCommitUtil", "inputBinding should not be null here. " +
                    "You are likely to be hitting b.android.com/225029");
            return false;
        }
        final int packageUid = inputBinding.getUid();
        // On KitKat and above, verify the package by checking app-ops
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager =
                    (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkPackage throws when the uid does not own the package, and that is turned
                // into false.
                appOpsManager.checkPackage(packageUid, packageName);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        // Below KitKat, verify the package through the package manager
        PackageManager packageManager = context.getPackageManager();
        // Below KitKat, the package must appear among the packages the package manager lists for
        // the uid.
        String possiblePackageNames[] = packageManager.getPackagesForUid(packageUid);
        for (String possiblePackageName : possiblePackageNames) {
            if (packageName.equals(possiblePackageName)) return true;
        }
        return false;

    }

    public static boolean supportsMimeType(Context context, EditorInfo ei, String mimeType, InputConnection ic, InputBinding inputBinding) {
        if (ei == null || ic == null) {
            return false;
        }

        if(!isCommitSupported(context,ei,inputBinding)) {
            return false;
        }

        String[] mimeTypes = EditorInfoCompat.getContentMimeTypes(ei);

        for (String supportedMimeType : mimeTypes) {
            if (ClipDescription.compareMimeTypes(mimeType, supportedMimeType)) {
                return true;
            }
        }

        return false;
    }

    public static boolean commitContent(Context context, InputConnection ic, EditorInfo ei, String mimeType, File sourceFile, String text) {
        // The source is copied into app files under a name derived from text, because FileProvider
        // can only serve files inside its configured paths. The "mayabi" authority must match the
        // manifest provider. A failed copy commits nothing.
        final File cacheFile = GifUtil.getCacheFile(context, text);

        if (!GifUtil.copyFile(sourceFile, cacheFile)) {
            return false;
        }

        final Uri contentUri = FileProvider.getUriForFile(context, "mayabi",
                cacheFile);

        int flags = 0;

        // From API 25 the read grant travels with the commit as a flag. Earlier releases need an
        // explicit grant to the editor's package, and a failed grant is only logged, so the commit
        // is still attempted.
        if (Build.VERSION.SDK_INT >= 25) {
            flags |= InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            // Manually grant permission to the target application.
            try {
                context.grantUriPermission(
                        ei.packageName, contentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Log.d("AcmegifContentCommitUtil", "grantUriPermission failed packageName="
                        + ei.packageName + " contentUri=" + contentUri, e);
            }
        }

        InputContentInfoCompat contentInfo =
                new InputContentInfoCompat(contentUri,
                        new ClipDescription("Served by Acme", new String[]{mimeType}),
                        null /* linkUri */);

        final boolean result =
                InputConnectionCompat.commitContent(ic, ei, contentInfo, flags, null);

        // The copy is only scheduled for deletion at VM exit, so the editor can still read it
        // after the commit; a later getCacheFile call for the same text deletes it.
        cacheFile.deleteOnExit();

        return result;
    }
}
