/*
 * A form row that shows an agreement checkbox with an optional title and agreement link, and fails
 * validation until the box is checked. createAndBindView inflates the row and sets each text only
 * when it is not blank. It wires the clicks and appends the row to the container, with a divider
 * first if one was requested. isValid reads the checkbox saved during binding, so it needs
 * createAndBindView to have run first. Tapping the agreement text opens LinkFragment with
 * agreementUrl.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;

/**
 * 注册时同意协议item
 */

public class RegisterAgreementItem  extends LayoutModel implements View.OnClickListener {

    protected String title = null;
    protected String agreementText = null;
    protected String agreementUrl = null;
    protected String privacyUrl = null;
    private String privacyLabel = null;
    protected boolean showDivider = false;

    /**
     * Set in createAndBindView; isValid dereferences it without a null check.
     */
    CheckBox agreeCheckBox;

    /**
     * The argument order is title, url, then text, which differs from the field order;
     * RegisterFragment passes the arguments in this order.
     */
    public RegisterAgreementItem(String title,String agreementUrl,String agreementText,boolean showDivider){
        this.title = title;
        this.agreementText = agreementText;
        this.agreementUrl = agreementUrl;
        this.showDivider = showDivider;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, ViewOptions viewOptions) {

        //inflater选择布局
        View view = inflater.inflate(R.layout.registration_agreement,container,false);
        view.setBackgroundColor(Color.WHITE);

        //获取复选框
        agreeCheckBox = (CheckBox) view.findViewById(R.id.bank_check);



        //获取编辑框标题
        if (!FormatUtils.isBlank(title)){
            EditText registerTitleED = (EditText) view.findViewById(R.id.register_title);
            registerTitleED.setText(title);
        }

        //设置协议文字，并绑定点击事件
        if (!FormatUtils.isBlank(agreementText)){
            CommonTextView agreementTV = (CommonTextView) view.findViewById(R.id.check_xieyi);
            agreementTV.setText(agreementText);
        }

        // The listener is attached even when agreementText is blank, so the layout's own text
        // still opens the agreement.
        view.findViewById(R.id.check_xieyi).setOnClickListener(this);


        //与隐私有关的点击事件，如果隐私链接不为空则显示
        if(!FormatUtils.isBlank(privacyUrl)){
            CommonTextView commonTV = (CommonTextView) view.findViewById(R.id.check_yisi_xieyi);
            commonTV.setOnClickListener(this);
            commonTV.setVisibility(View.VISIBLE);
            commonTV.setText(privacyLabel);
        }else{
            view.findViewById(R.id.check_yisi_xieyi).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.register_title_center).setVisibility(View.INVISIBLE);
        }


        // The divider is added before the row, so it sits above it in the container.
        if(showDivider){
            //将分割线添加到指定父布局
            container.addView(inflater.inflate(R.layout.common_h_line,container,false));
        }

        // The row is attached here, so callers must not add the returned view again, because
        // Android throws when a view that already has a parent is added.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isValid(Context context) {

        // Shows a toast and returns false while the box is unchecked, which stops the form's
        // validation.
        if(!agreeCheckBox.isChecked()){
            ToastUtils.showToast(context,"请同意协议",1);
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_xieyi:
                //跳转到二级页面
                BaseFragmentActivity.startFragment(v.getContext(), LinkFragment.class, LinkFragment.buildArguments(
                        agreementUrl,"服务条款"));
                break;
            case R.id.check_yisi_xieyi:
                //跳转到二级页面
                BaseFragmentActivity.startFragment(v.getContext(), LinkFragment.class, LinkFragment.buildArguments(
                        "http://baidu.com","隐私保护条款"));
                break;
        }
    }

}
