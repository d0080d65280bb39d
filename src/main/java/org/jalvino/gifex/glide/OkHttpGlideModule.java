package org.jalvino.gifex.glide;

import android.content.Context;

import com.b.a.d.b.b.f;
import com.b.a.d.c.d_2;
import com.b.a.e_2;
import com.b.a.f.a_2;
import com.b.a.f_2;

import java.io.InputStream;

import org.jalvino.gifex.Settings;

public class OkHttpGlideModule implements a_2 {
    @Override
    public void applyOptions(Context context, f_2 builder) {
        // A size of zero or less falls back to 50 * 1024 * 1024 = 52,428,800 bytes.
        int cacheSizeInBytes = Settings.getCacheSize();
        if (cacheSizeInBytes <= 0) {
            cacheSizeInBytes = 50 * 1024 * 1024;
        }
        builder.a(new f(context, cacheSizeInBytes));
    }

    @Override
    public void registerComponents(Context context, e_2 glide) {
        // Every load of a d_2 model into an InputStream goes through the client from
        // Settings.getClient().
        glide.a(d_2.class, InputStream.class, new OkHttpUrlLoader.Factory(Settings.getClient()));
    }
}
