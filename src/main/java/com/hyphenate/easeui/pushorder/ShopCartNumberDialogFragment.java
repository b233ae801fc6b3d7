/*
 * A small bottom dialog for typing a cart quantity, with plus and minus buttons that step the
 * typed value. setMessage must supply the id, the starting number and the listener before the
 * dialog is shown. On confirm, the trimmed text goes unparsed to the listener's onCommit, and the
 * dialog then closes.
 */
package com.hyphenate.easeui.pushorder;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.hyphenate.easeui.R;

import unnamed.BottomDialogFragment;
import unnamed.DecimalInputFilter;
import unnamed.FormatUtils;
import unnamed.ToastUtils;

//购物车数量变化的dialog
public class ShopCartNumberDialogFragment extends BottomDialogFragment implements View.OnClickListener {

    long mNumber;//当前数量
    long mId;//当前条目id
    EditText editText;
    ShopNumberLister lister;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.push_order_shop_cart_number, container, false);

        CommonTextView button = (CommonTextView) view.findViewById(R.id.btn);
        button.setOnClickListener(this);
        button.setText("确定");
        int color = getResources().getColor(R.color.common_btn);
        button.setBackgroundColor(color);

        editText = (EditText) view.findViewById(R.id.goods_detail_number);
        editText.setFilters(new InputFilter[] {new DecimalInputFilter()});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Starts from the number given to setMessage, so setMessage has to be called before show.
        editText.setText(String.valueOf(mNumber));

        CommonImageView image = (CommonImageView) view.findViewById(R.id.goods_detail_add);
        image.setOnClickListener(this);
        image = (CommonImageView) view.findViewById(R.id.goods_detail_reduce);
        image.setOnClickListener(this);
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        return view;
    }

    /**
     * finish calls lister without a null check, so a listener must be supplied here.
     */
    public void setMessage(long id, long number,ShopNumberLister lister) {
        mId = id;
        mNumber = number;
        this.lister = lister;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn) {
            finish();
        } else if (id == R.id.goods_detail_add) {
            // Blank or unreadable text counts as 0; a fraction is cut to its whole part.
            int value = currentValue() + 1;
            editText.setText(String.valueOf(value));
        } else if (id == R.id.goods_detail_reduce) {
            int value = currentValue()-1;
            // Minus never writes a value below 1, e.g. 1 stays 1, while a blank field gives -1 and
            // leaves the text as it is.
            if(value > 0 ){
                editText.setText(String.valueOf(value));
            }
        }
    }

    private int currentValue() {
        String text = editText.getText().toString().trim();
        if (FormatUtils.isBlank(text)) {
            return 0;
        }
        try {
            // Parses as a double and keeps the whole part, e.g. "2.7" becomes 2.
            return Double.valueOf(text).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //完成
    private void finish() {
        String value = editText.getText().toString().trim();
        // Blank input shows a toast and keeps the dialog open; any other text is passed on
        // unparsed, and the listener does the parsing.
        if (FormatUtils.isBlank(value)) {
            ToastUtils.showToast(getActivity(), "请输入数量", 1);
            return;
        }else {
            lister.onCommit(mId,value);
        }

        delayDismiss();
    }

    //接口
    public interface ShopNumberLister{
        void onCommit(long id,String number);
    }
}
