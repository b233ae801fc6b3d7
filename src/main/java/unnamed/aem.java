package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Glide's DataFetcher under its short names: b(Priority) loads, a() cleans up, b() is the id and c() cancels.
 * The DataFetcher methods forward to them, so an implementation is a DataFetcher Glide can use.
 */
public interface aem<T> extends DataFetcher<T> {

    T b(Priority priority) throws Exception;

    void a();

    String b();

    void c();

    @Override
    default T loadData(Priority priority) throws Exception {
        return b(priority);
    }

    @Override
    default void cleanup() {
        a();
    }

    @Override
    default String getId() {
        return b();
    }

    @Override
    default void cancel() {
        c();
    }
}
