// Stand-in for the wheel widget library's change listener (a vendor module, served by no
// registry).
package com.wheelview.library.wheelview;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
