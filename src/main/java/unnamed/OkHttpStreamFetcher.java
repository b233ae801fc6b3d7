package unnamed;

import com.bumptech.glide.Priority;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a stream over OkHttp using the URL and headers that the model supplies.
 */
public class OkHttpStreamFetcher implements aem<InputStream> {

    private final OkHttpClient client;
    private final agc model;
    private InputStream stream;
    private ResponseBody responseBody;

    @Override
    public void c() {

    }

    @Override
    public String b() {
        return model.d();
    }

    public OkHttpStreamFetcher(OkHttpClient client, agc model) {
        this.client = client;
        this.model = model;
    }

    @Override
    public InputStream b(Priority priority) throws Exception {
        return fetchStream(priority);
    }

    public InputStream fetchStream(Priority priority) throws Exception {
        //@formatter:off
        Request.Builder builder = new Request.Builder()
                .url(model.b());

        // addHeader appends, so a header name that occurs more than once is sent more than once.
        for (Map.Entry<String, String> headerEntry : model.c().entrySet()) {
            builder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = builder.build();

        // execute() blocks, so this must run off the main thread.
        Response response = client.newCall(request).execute();
        // The body is stored before the status check so that a() can still close it when the
        // request fails.
        responseBody = response.body();

        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }
        long contentLength = responseBody.contentLength();
        stream = akz.a(responseBody.byteStream(), contentLength);
        return stream;
    }

    /**
     * Closes the wrapped stream first and then the body; either one may be null if the fetch never
     * got that far.
     */
    @Override
    public void a() {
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
