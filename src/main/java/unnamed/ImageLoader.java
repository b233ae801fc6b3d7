package unnamed;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's image loading, done by Glide: ImageLoader.with(context).load(url) gives a request
 * to set up and put into an ImageView.
 */
public class ImageLoader {

    private final RequestManager requestManager;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public ImageRequestBuilder<String> load(String url) {
        return new ImageRequestBuilder<>(requestManager.load(url));
    }

    public ImageRequestBuilder<Uri> load(Uri uri) {
        return new ImageRequestBuilder<>(requestManager.load(uri));
    }
}
