/*
 * Fetches one GlideUrl as an InputStream with an OkHttp call. loadData runs the request
 * synchronously and keeps the body and the stream, cancel aborts the call from another thread, and
 * cleanup closes what loadData opened.
 */
package org.jalvino.gifex.glide;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final Call.Factory client;
    private final GlideUrl url;
    private InputStream stream;
    /**
     * Volatile because cancel() may run on another thread than loadData(), which assigns it.
     */
    private volatile Call call;
    private ResponseBody responseBody;

    public OkHttpStreamFetcher(Call.Factory client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void cancel() {
        // The field is read once, so an assignment on another thread cannot change it between the
        // null check and cancel().
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public String getId() {
        return url.getCacheKey();
    }

    @Override
    public InputStream loadData(Priority priority) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        Request request = requestBuilder.build();
        call = client.newCall(request);
        Response response = call.execute();
        // Kept before the status check so cleanup() can still close the body when a failed
        // response throws below.
        responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }
        // OkHttp reports -1 here when the server sent no length; the wrapper checks reads against
        // this value.
        long contentLength = responseBody.contentLength();
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }
}
