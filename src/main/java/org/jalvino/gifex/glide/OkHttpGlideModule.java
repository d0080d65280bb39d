/*
 * Sets up Glide with a disk cache in the app's internal cache directory, and sends GlideUrl loads
 * through an OkHttp-backed loader; Settings supplies both the cache size and the client.
 */
package org.jalvino.gifex.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import org.jalvino.gifex.Settings;

public class OkHttpGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        int cacheSizeInBytes = Settings.getCacheSize();
        // A zero or negative setting falls back to 50 MiB, that is 50 * 1024 * 1024 = 52,428,800
        // bytes.
        if (cacheSizeInBytes <= 0) {
            cacheSizeInBytes = 50 * 1024 * 1024;
        }
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, cacheSizeInBytes));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Every load of a GlideUrl model into an InputStream goes through the client from
        // Settings.getClient().
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(Settings.getClient()));
    }
}
