/*
 * A chainable wrapper around one Glide request. Each option replaces the held
 * DrawableRequestBuilder with the builder Glide returns, then gives back this. Options apply in
 * the order they are called, and into starts the load into the view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;

/**
 * One image request of ImageLoader, over a Glide request for a model of type T.
 */
public class ImageRequestBuilder<T> {

    /**
     * Not final, because each option stores the latest builder that Glide returned.
     */
    private DrawableRequestBuilder<T> request;

    /**
     * Package-private, so code outside the package gets requests from ImageLoader.load.
     */
    ImageRequestBuilder(DrawableRequestBuilder<T> request) {
        this.request = request;
    }

    public ImageRequestBuilder<T> centerCrop() {
        request = request.centerCrop();
        return this;
    }

    public ImageRequestBuilder<T> dontAnimate() {
        request = request.dontAnimate();
        return this;
    }

    public ImageRequestBuilder<T> crossFade() {
        request = request.crossFade();
        return this;
    }

    public ImageRequestBuilder<T> placeholder(Drawable drawable) {
        request = request.placeholder(drawable);
        return this;
    }

    public ImageRequestBuilder<T> placeholder(int resId) {
        request = request.placeholder(resId);
        return this;
    }

    public ImageRequestBuilder<T> error(Drawable drawable) {
        request = request.error(drawable);
        return this;
    }

    public ImageRequestBuilder<T> error(int resId) {
        request = request.error(resId);
        return this;
    }

    /**
     * Ends the chain: the options set so far travel with this load.
     */
    public void into(ImageView view) {
        request.into(view);
    }
}
