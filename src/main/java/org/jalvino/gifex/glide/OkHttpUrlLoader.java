package org.jalvino.gifex.glide;

import android.content.Context;

import b.e_2;
import b.v;

import com.b.a.d.a.c_2;
import com.b.a.d.c.d_2;
import com.b.a.d.c.l;
import com.b.a.d.c.m;

import java.io.InputStream;

public class OkHttpUrlLoader implements l<d_2, InputStream> {
    private final e_2.a_2 client;

    public OkHttpUrlLoader(e_2.a_2 client) {
        this.client = client;
    }

    @Override
    public c_2<InputStream> getResourceFetcher(d_2 model, int width, int height) {
        return new OkHttpStreamFetcher(client, model);
    }

    /**
     * The no-arg constructor shares one lazily created client across all factories.
     */
    public static class Factory implements m<d_2, InputStream> {
        /**
         * Volatile so that the double-checked creation in getInternalClient publishes a fully
         * built client to other threads.
         */
        private static volatile e_2.a_2 internalClient;
        private e_2.a_2 client;

        public Factory() {
            this(getInternalClient());
        }

        public Factory(e_2.a_2 client) {
            this.client = client;
        }

        private static e_2.a_2 getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new v();
                    }
                }
            }
            return internalClient;
        }

        @Override
        public l<d_2, InputStream> build(Context context, com.b.a.d.c.c_2 factories) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
