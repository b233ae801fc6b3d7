package unnamed;

import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.InputStream;

/**
 * Glide's ContentLengthInputStream.obtain under its short name.
 */
public final class akz {

    private akz() {
    }

    public static InputStream a(InputStream in, long contentLength) {
        return ContentLengthInputStream.obtain(in, contentLength);
    }
}
