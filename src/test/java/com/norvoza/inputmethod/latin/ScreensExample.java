/*
 * Renders the app's screens into PNG files in order: the home screen with its about dialog, the
 * clips page, the keyboard after typing, then the emoji, stamps, GIF and sticker pages of the
 * keyboard's pager. Each screen is first brought to a settled state by idling, waiting or laying
 * out, and save() then draws it. The keyboard screens come from GifPanelTest helpers, which also
 * pick the category whose images are waited for.
 */
package com.norvoza.inputmethod.latin;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvoza.emoji_keyboard.adapter.BaseStampAdapter;
import com.norvoza.emoji_keyboard.adapter.SimpleStampAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jalvino.gifex.view.GifImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the home screen and the keyboard as Android starts them, with the GIF API stand-in
 * on loopback, each screen written to target/ as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensExample {

    /**
     * A dialog lives in its own window, so drawing the activity root leaves it out. Its decor is
     * therefore drawn on top, centred: for a 720 by 1280 root and a 600 by 400 decor, the canvas
     * shifts by (60, 440). The target directory must already exist relative to the working
     * directory, or FileOutputStream throws.
     */
    private static void save(View view, Dialog dialog, String name) throws IOException {
        ImeHost.idle();
        View root = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View decor = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
        }
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    /**
     * This waits until the gallery has a row and that first row's image reports loaded; later rows
     * may still be loading. The layout afterwards places the loaded image before drawing.
     */
    private static void waitForGifs(ImeHost host, int space, int image) {
        RecyclerView gallery = GifPanelTest.gallery(host, space);
        ImeHost.waitFor(() -> gallery.getChildCount() > 0
                && ((GifImageView) gallery.getChildAt(0).findViewById(image)).isLoaded());
        host.layout();
    }

    @Test
    public void start() throws IOException {
        MayabiActivity home = Robolectric.buildActivity(MayabiActivity.class).setup().get();
        // Waiting for a clip row means the home screenshot shows the sample clip, not an empty
        // list.
        ImeHost.waitFor(() -> ((RecyclerView) home.findViewById(R.id.clipboard_editor_recyclerview)).getChildCount() > 0);
        Dialog about = ShadowDialog.getLatestDialog();
        save(home.getWindow().getDecorView(), about, "screen-home.png");
        about.findViewById(R.id.dialogButtonOK).performClick();
        ((ViewPager) home.findViewById(R.id.mayabiActivityVP)).setCurrentItem(1, false);
        save(home.getWindow().getDecorView(), null, "screen-clips.png");

        ImeHost host = GifPanelTest.open(0);      // starts the stand-in and points the app at it
        ArrayList<String> stamps = new ArrayList<>(List.of("শুভ জন্মদিন", "অভিনন্দন", "ভালো থেকো"));
        // Three stamp texts are written through the adapter before the keyboard is opened again
        // below, so the stamps page shown later has entries to draw.
        BaseStampAdapter seeder = new SimpleStampAdapter(host.ime, new String[0]);
        seeder.writeData(stamps);
        host.inputView.findViewById(R.id.kbBackButton).performClick();
        host.layout();
        host.type("i`");
        save(host.inputView, null, "screen-keyboard.png");

        host = GifPanelTest.open(0);
        save(host.inputView, null, "screen-emoji.png");
        // Each page change is followed by host.layout() so the new page's views are sized and
        // placed before they are drawn.
        ViewPager pager = host.inputView.findViewById(R.id.emojiKeyboard);
        pager.setCurrentItem(1, false);
        host.layout();
        save(host.inputView, null, "screen-stamps.png");
        pager.setCurrentItem(2, false);
        host.layout();
        GifPanelTest.choose(host, host.inputView.findViewById(R.id.gif_categories_view), "Trending");
        waitForGifs(host, R.id.gif_space, R.id.gif_image_view);
        save(host.inputView, null, "screen-gifs.png");
        pager.setCurrentItem(3, false);
        host.layout();
        GifPanelTest.choose(host, host.inputView.findViewById(R.id.sticker_categories_view), "Trending");
        waitForGifs(host, R.id.sticker_space, R.id.sticker_image_view);
        save(host.inputView, null, "screen-stickers.png");
    }
}
