package unnamed;

import android.content.Context;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpStreamLoader implements agk<agc, InputStream> {
    private final OkHttpClient client;

    public OkHttpStreamLoader(OkHttpClient client) {
        this.client = client;
    }

    /**
     * The width and height are ignored; every fetch is handled by the same client.
     */
    @Override
    public aem<InputStream> a(agc model, int w, int h) {
        return new OkHttpStreamFetcher(client, model);
    }

    public static class OkHttpLoaderFactory implements agl<agc, InputStream> {

        /**
         * volatile lets the double-checked locking below publish a fully constructed client to
         * other threads.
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

        /**
         * Factories made with the no-arg constructor all share one lazily created client.
         */
        public OkHttpLoaderFactory() {
            this(getSharedClient());

        }

        private OkHttpClient client;

        public OkHttpLoaderFactory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public agk<agc, InputStream> a(Context context, agb multiFactory) {
            return new OkHttpStreamLoader(client);
        }

        @Override
        public void a() {

        }
    }
}
