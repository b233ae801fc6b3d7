/*
 * A read-only text row built from an EditText with focus turned off. It has a fixed horizontal
 * padding of 43 px and a text size of 12 that can be changed. It always validates and adds no
 * parameters, so it only labels nearby inputs, as in BindAliPayFragment. Call setTextSize before
 * createAndBindView, because the size is applied only when the view is bound.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmerio.android.R;

import java.util.HashMap;

/**
 * 显示不可编辑的文本
 */

public class TextInputItem extends LayoutModel {

    protected String text;
    /**
     * Given to setPadding, so the value is in pixels and is applied to both the left and right
     * sides.
     */
    private int padding = 43;
    /**
     * Passed to setTextSize(float), which reads the value as scaled pixels (sp).
     */
    private int textSize = 12;

    public TextInputItem(String text) {
        this.text = text;
    }

    public TextInputItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, LayoutModel.ViewOptions options) {
        EditText edt = (EditText) inflater.inflate(R.layout.common_edit, container, false);
        edt.setText(text);
        // With focus off, the field cannot receive input, so the text stays as set.
        edt.setFocusable(false);
        edt.setTextSize(textSize);
        edt.setPadding(padding, 0, padding, 0);
        // Inflated detached and then added, so the method returns the EditText itself rather than
        // the container.
        container.addView(edt);
        return edt;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> map) {
        return map;
    }
}
