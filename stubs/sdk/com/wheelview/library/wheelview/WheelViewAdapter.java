// Stand-in for the wheel widget library's adapter contract (a vendor module, served by no
// registry). The items a WheelView shows.
package com.wheelview.library.wheelview;

public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
