/*
 * Bottom dialog that collects one specification name and price and reports them to a listener as
 * one string. The create button validates both fields, then joins the UnicodeUtils-encoded name
 * and the yuanToFen-converted price with "#". It passes that string to the listener and dismisses.
 * onStart widens the dialog to the display width and lets touches outside it reach the window
 * behind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.base.widget.CommonEditText;
import com.galmerio.android.R;

public class SpecificationDialogFragment extends BottomDialogFragment
        implements View.OnClickListener {

    CommonEditText specificationInput;
    CommonEditText priceInput;

    /**
     * Set through setListener; it is not saved with the fragment.
     */
    OnSpecificationSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_specifications, parent, false);
        View createButton = view.findViewById(R.id.create);
        createButton.setOnClickListener(this);

        this.specificationInput = (CommonEditText) view.findViewById(R.id.specifications);
        this.priceInput = (CommonEditText) view.findViewById(R.id.price);
        // The price field takes decimal input through both DecimalInputFilter and the decimal
        // number input type.
        this.priceInput.setFilters(new InputFilter[]{new DecimalInputFilter()});
        this.priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create) {
            // Nothing is reported and the dialog stays open while either field is blank.
            if (!validateInput(v.getContext())) {
                return;
            }
            String specification = this.specificationInput.getEditableText().toString().trim();
            // The name is encoded before the "#" separator is appended, so the result has the form
            // encodedName#fenPrice.
            specification = UnicodeUtils.encodeUnicode(specification);
            specification += "#" + FormatUtils.yuanToFen(this.priceInput.getEditableText().toString().trim());
            // The listener set by setListener is gone after the dialog is recreated.
            if (this.listener != null) this.listener.onSpecificationSelected(specification);
            this.dismiss();
        }
    }

    /**
     * Checks the name first, then the price. The first blank field shows its toast and returns
     * false.
     */
    public boolean validateInput(Context context) {
        if (FormatUtils.isBlank(this.specificationInput.getEditableText().toString().trim())) {
            ToastUtils.showToast(context, "请输入规格", Toast.LENGTH_LONG);
            return false;
        }
        if (FormatUtils.isBlank(this.priceInput.getEditableText().toString().trim())) {
            ToastUtils.showToast(context, "请输入价格", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    public void setListener(OnSpecificationSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = this.getActivity();
        // Sets the theme on the host activity, not on the dialog itself.
        activity.setTheme(R.style.BottomDialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Keeps the window's current height and sets the width to the display width in pixels.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        // With this flag, touches outside the dialog are passed to the windows behind it instead
        // of being consumed.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    public interface OnSpecificationSelectedListener {
        void onSpecificationSelected(String specificationText);
    }
}
