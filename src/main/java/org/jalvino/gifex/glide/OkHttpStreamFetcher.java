package org.jalvino.gifex.glide;

import b.aa;
import b.ab;
import b.e_2;
import b.y;

import com.b.a.d.a.c_2;
import com.b.a.d.c.d_2;
import com.b.a.g_2;
import com.b.a.j.b_2;

import java.io.IOException;
import java.io.InputStream;

public class OkHttpStreamFetcher implements c_2<InputStream> {
    private final e_2.a_2 client;
    private final d_2 url;
    private InputStream stream;
    /**
     * Volatile because cancel() can run on a different thread than loadData().
     */
    private volatile e_2 call;
    private ab responseBody;

    public OkHttpStreamFetcher(e_2.a_2 client, d_2 url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void cancel() {
        // Read once into a local, so a later write to call cannot change the value between the
        // null check and the use.
        e_2 local = call;
        if (local != null) {
            local.b();
        }
    }

    @Override
    public void cleanup() {
        // A failure closing the stream is swallowed, so responseBody is still closed afterwards.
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
        return url.d();
    }

    @Override
    public InputStream loadData(g_2 priority) throws IOException {
        y.a_2 requestBuilder = new y.a_2().a(url.b());
        y request = requestBuilder.a();
        call = client.a(request);
        aa response = call.a();
        // Kept before the status check, so cleanup() still closes the body of a failed response.
        responseBody = response.g();
        if (!response.c()) {
            throw new IOException("Request failed with code: " + response.b());
        }
        long contentLength = responseBody.b();
        stream = b_2.a(responseBody.c(), contentLength);
        return stream;
    }
}
