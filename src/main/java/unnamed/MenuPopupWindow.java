package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Toolbar overflow menu: wraps its content, and a touch outside closes it.
 */
public class MenuPopupWindow extends PopupWindow {

    public MenuPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is what lets a touch outside dismiss the window.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
