package unnamed;

import android.content.Context;

import com.wheelview.library.wheelview.WheelViewAdapter;

/**
 * Wheel adapter over an array; each item shows as its toString.
 */
public class WheelArrayAdapter<T> implements WheelViewAdapter {

    private final T[] items;

    public WheelArrayAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
