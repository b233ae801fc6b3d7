/*
 * Wraps a single CommonEditText for the feedback form. createAndBindView inflates it and adds it
 * to the parent, isValid rejects blank text with a toast, and obtainParam puts the trimmed text
 * under key. Both later methods read input, so createAndBindView has to run first.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonEditText;
import com.galmerio.android.R;

import java.util.HashMap;

public class FeedbackInputItem extends LayoutModel {
    private String key;
    private String hint;
    CommonEditText input;

    /**
     * Protected, so only code in this package and subclasses can create one.
     */
    protected FeedbackInputItem(String Key, String Hint) {
        this.key = Key;
        this.hint = Hint;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, LayoutModel.ViewOptions options) {
        View item = inflater.inflate(R.layout.feed_back, parent, false);
        input = (CommonEditText) item.findViewById(R.id.feed_back);
        input.setHint(hint);
        parent.addView(item);
        return item;
    }

    @Override
    public boolean isValid(Context context) {
        String text = input.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces reaches the check as empty and
        // is rejected.
        if (FormatUtils.isBlank(text)) {
            // The hint text doubles as the error message.
            ToastUtils.showToast(context, "" + hint, 1);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> holder) {
        holder.put(this.key, input.getText().toString().trim());
        return holder;
    }

}
