package unnamed;

/**
 * The whole numbers from min to max, both included, as wheel items.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemCount() {
        return max - min + 1;
    }

    /**
     * Null outside 0..getMaxIndex().
     */
    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        return String.valueOf(min + index);
    }

    @Override
    public int getMaxIndex() {
        return getItemCount() - 1;
    }
}
