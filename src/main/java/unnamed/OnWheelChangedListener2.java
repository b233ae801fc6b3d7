package unnamed;

import com.wheelview.library.wheelview.OnWheelChangedListener;

/**
 * A wheel listener that follows several wheels, telling them apart by the wheel argument.
 */
public interface OnWheelChangedListener2 extends OnWheelChangedListener {
}
