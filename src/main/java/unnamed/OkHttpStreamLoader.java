/*
 * Plugs OkHttp into Glide for GlideUrl models. The factory hands its one OkHttpClient to each
 * loader it builds, and each loader creates a new OkHttpStreamFetcher per request. The requested
 * width and height are not used.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpStreamLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpStreamLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int w, int h) {
        return new OkHttpStreamFetcher(client, model);
    }

    public static class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Created lazily by getSharedClient with double-checked locking; volatile makes the fully
         * built client visible to other threads. All factories made with the no-arg constructor
         * share this client.
         */
        private static volatile OkHttpClient sharedClient;

        private static OkHttpClient getSharedClient() {
            if (sharedClient == null) {
                synchronized (OkHttpLoaderFactory.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient();
                    }
                }
            }
            return sharedClient;
        }

        public OkHttpLoaderFactory() {
            this(getSharedClient());

        }

        private OkHttpClient client;

        public OkHttpLoaderFactory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new OkHttpStreamLoader(client);
        }

        @Override
        public void teardown() {

        }
    }
}
