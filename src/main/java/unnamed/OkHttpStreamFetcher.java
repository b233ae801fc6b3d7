/*
 * Glide data fetcher that downloads an image URL through OkHttp and returns the body as an input
 * stream. loadData builds a request from the GlideUrl's URL and headers and executes it
 * synchronously on the calling thread. It keeps both the response body and the wrapped stream in
 * fields so that cleanup can close them after Glide has read the data.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private final OkHttpClient client;
    private final GlideUrl model;
    private InputStream stream;
    private ResponseBody responseBody;

    @Override
    public void cancel() {

    }

    /**
     * Glide identifies and caches this data by the GlideUrl cache key.
     */
    @Override
    public String getId() {
        return model.getCacheKey();
    }

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl model) {
        this.client = client;
        this.model = model;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return fetchStream(priority);
    }

    public InputStream fetchStream(Priority priority) throws Exception {
        //@formatter:off
        Request.Builder builder = new Request.Builder()
                .url(model.toStringUrl());

        // Each header attached to the GlideUrl is copied onto the request.
        for (Map.Entry<String, String> headerEntry : model.getHeaders().entrySet()) {
            builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = builder.build();

        Response response = client.newCall(request).execute();
        // The body is stored before the status check so that cleanup() can still close it when the
        // request fails.
        responseBody = response.body();

        if (!response.isSuccessful()) {
            // Any non-2xx status, such as 404, fails the load with that code in the message.
            throw new IOException("Request failed with code: " + response.code());
        }
        long contentLength = responseBody.contentLength();
        // ContentLengthInputStream checks the bytes read against the reported length, so a body
        // cut short of its declared size raises an error instead of ending quietly.
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cleanup() {
        // Closes the stream first and ignores its IOException so that the body is still closed.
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
}
