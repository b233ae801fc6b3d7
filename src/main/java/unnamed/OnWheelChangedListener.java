package unnamed;

import com.hh.timeselector.timeutil.datedialog.WheelView;

/**
 * Told when a time wheel's current item changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
