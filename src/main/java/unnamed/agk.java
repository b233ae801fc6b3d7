package unnamed;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Glide's ModelLoader under its short name: a(model, width, height) returns the fetcher.
 */
public interface agk<M, T> extends ModelLoader<M, T> {

    aem<T> a(M model, int width, int height);

    @Override
    default DataFetcher<T> getResourceFetcher(M model, int width, int height) {
        return a(model, width, height);
    }
}
