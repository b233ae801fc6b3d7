package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.R;

import java.util.List;

/**
 * BaseFragment for form pages: builds form rows into a container, checks them, and adds the
 * bottom button (id R.id.btn) that submits them.
 */
public abstract class BaseBindFragment extends BaseFragment {

    /**
     * Root of the page's rows, for pages that build them as one tree.
     */
    protected LayoutModel rootModel;

    /**
     * Builds the rows, in order, into container; their margins are applied as ContainerModel does.
     */
    protected void initModelLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
                                   List<? extends LayoutModel> models) {
        new ListContainerModel(models).createAndBindView(getResources(), inflater, container, null);
    }

    /**
     * Stops at the first invalid row, which shows its own message.
     */
    protected boolean checkValid(List<? extends LayoutModel> models) {
        return new ListContainerModel(models).isValid(getActivity());
    }

    protected View addNextBtn(LayoutInflater inflater, ViewGroup parent, View.OnClickListener listener) {
        return addNextBtn(inflater, parent, listener, getString(R.string.base_next_btn));
    }

    protected View addNextBtn(LayoutInflater inflater, ViewGroup parent, View.OnClickListener listener, String text) {
        return addNextBtn(inflater, parent, listener, text, true);
    }

    protected View addNextBtn(LayoutInflater inflater, ViewGroup parent, View.OnClickListener listener, String text,
                              boolean enabled) {
        int margin = getResources().getDimensionPixelOffset(R.dimen.common_btn_top_bottom_margin);
        return addNextBtn(inflater, parent, listener, text, enabled, margin, margin);
    }

    /**
     * Appends the button to parent, whose children must take margin layout params.
     */
    protected View addNextBtn(LayoutInflater inflater, ViewGroup parent, View.OnClickListener listener, String text,
                              boolean enabled, int topMargin, int bottomMargin) {
        TextView button = (TextView) inflater.inflate(R.layout.common_btn_bottom, parent, false);
        button.setText(text);
        if (listener != null) {
            button.setOnClickListener(listener);
        }
        button.setEnabled(enabled);
        button.setClickable(enabled);
        button.setFocusable(enabled);
        parent.addView(button);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        return button;
    }
}
