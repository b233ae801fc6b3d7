package unnamed;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

/**
 * Glide's ModelLoaderFactory under its short names: a(Context, agb) builds the loader and a() tears down.
 */
public interface agl<M, T> extends ModelLoaderFactory<M, T> {

    agk<M, T> a(Context context, agb factories);

    void a();

    @Override
    default ModelLoader<M, T> build(Context context, GenericLoaderFactory factories) {
        return a(context, factories instanceof agb ? (agb) factories : new agb(context, factories));
    }

    @Override
    default void teardown() {
        a();
    }
}
