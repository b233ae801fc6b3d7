package unnamed;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

/**
 * Glide's GenericLoaderFactory under its short name: a view of the factory Glide passes to agl, so every call
 * goes to Glide's own registry.
 */
public class agb extends GenericLoaderFactory {

    private final GenericLoaderFactory factories;

    public agb(Context context, GenericLoaderFactory factories) {
        super(context);
        this.factories = factories;
    }

    @Override
    public <T, Y> ModelLoaderFactory<T, Y> unregister(Class<T> modelClass, Class<Y> resourceClass) {
        return factories.unregister(modelClass, resourceClass);
    }

    @Override
    public <T, Y> ModelLoaderFactory<T, Y> register(Class<T> modelClass, Class<Y> resourceClass,
            ModelLoaderFactory<T, Y> factory) {
        return factories.register(modelClass, resourceClass, factory);
    }

    @Override
    public <T, Y> ModelLoader<T, Y> buildModelLoader(Class<T> modelClass, Class<Y> resourceClass,
            Context context) {
        return factories.buildModelLoader(modelClass, resourceClass, context);
    }

    @Override
    public <T, Y> ModelLoader<T, Y> buildModelLoader(Class<T> modelClass, Class<Y> resourceClass) {
        return factories.buildModelLoader(modelClass, resourceClass);
    }
}
