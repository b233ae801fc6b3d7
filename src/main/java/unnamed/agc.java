package unnamed;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.Map;

/**
 * Glide's GlideUrl under the short name the OkHttp loader uses: b() is the URL, c() the headers and d() the
 * cache key.
 */
public class agc extends GlideUrl {

    public agc(String url) {
        super(url);
    }

    public String b() {
        return toStringUrl();
    }

    public Map<String, String> c() {
        return getHeaders();
    }

    public String d() {
        return getCacheKey();
    }
}
