/*
 * A form row that picks a market in two steps. A tap opens an AddressDialog; when an address is
 * chosen, the row stores the region and its text "province city district", then opens a
 * MarketPickerDialog for that region. onPicked appends the market name, shows the result and
 * stores the market id. isValid needs both non-blank text and a positive id. obtainParam writes
 * the id only when the id is positive and paramKey is non-blank. host supplies the activity for
 * both dialogs, so it must be attached when the row is tapped.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.address.DialogStyle;
import com.android.base.address.LoadStyle;
import com.galmerio.android.R;

import java.util.HashMap;

/**
 * 市场选择
 */

public class MarketPickItem extends LayoutModel implements View.OnClickListener,
        OnAddressSelectedListener, MarketPickerDialog.MarketPickListener {

    FragmentCallback host;
    TextView valueView;
    String hint;
    /**
     * Reset to an empty Address on each bind and replaced on each address selection.
     */
    Address region;
    /**
     * 是否加顶部分割线
     */
    private boolean topLine = false;
    /**
     * 是否加底部分割线
     */
    private boolean bottomLine = false;
    /**
     * 已经选择的市场id
     */
    private long selectedId = -1;
    private String paramKey;
    private int padding = 0;
    String selectedText;

    public MarketPickItem(FragmentCallback host, String hint) {
        this.host = host;
        this.hint = hint;
    }

    public MarketPickItem setTopLine(boolean topLine) {
        this.topLine = topLine;
        return this;
    }

    public MarketPickItem setPadding(int padding) {
        this.padding = padding;
        return this;
    }
    /**
     * Preselects a market: the text is shown on bind and the id is used for validation and
     * parameters.
     */
    public MarketPickItem setSelected(long id, String value) {
        this.selectedId = id;
        this.selectedText = value;
        return this;
    }

    public MarketPickItem setParamKey(String key) {
        this.paramKey = key;
        return this;
    }

    public MarketPickItem setBottomLine(boolean bottomLine) {
        this.bottomLine = bottomLine;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, ViewOptions options) {
        region = new Address();
        View view = inflater.inflate(R.layout.common_layout_tv_h, container, false);

        valueView = (TextView) view.findViewById(R.id.name_text);
        valueView.setHint(hint);
        valueView.setTextColor(Color.parseColor("#323232"));
        valueView.setTextSize(12);
        // A positive padding clears the margins and applies the padding to both sides; the cast
        // assumes the text view sits in a RelativeLayout.
        if (padding > 0) {
            ((RelativeLayout.LayoutParams) valueView.getLayoutParams()).setMargins(0, 0, 0, 0);
            valueView.setPadding(padding, 0, padding, 0);
        }
        if (!FormatUtils.isBlank(selectedText)) {
            valueView.setText(selectedText);
        }
        valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        TextView numberText = (TextView) view.findViewById(R.id.number_text);

        if (topLine) {
            inflater.inflate(R.layout.common_h_line, container, true);
        }

        // The listener is set before the row is added; the add order places the optional dividers
        // above and below it.
        view.setOnClickListener(this);
        container.addView(view);

        if (bottomLine) {
            inflater.inflate(R.layout.common_h_line, container, true);
        }
        return view;
    }

    @Override
    public boolean isValid(Context context) {
        // For example, text restored with setSelected(-1, "X") still fails, because the id is not
        // positive.
        if (FormatUtils.isBlank(valueView.getText().toString()) || selectedId <= 0) {
            ToastUtils.showToast(context, "请选择" + hint, Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> map) {
        if (selectedId > 0 && !FormatUtils.isBlank(paramKey)) {
            map.put(paramKey, String.valueOf(selectedId));
        }
        return map;
    }

    private void showPicker() {
        AddressDialog addressDialog = new AddressDialog(host.getActivity(), DialogStyle.NORMAL, LoadStyle.ALL, this);
        addressDialog.show();
    }

    @Override
    public void onAddressSelected(Address selected) {
        region = selected;
        // Only the field changes here; valueView is updated only in onPicked. So if no market is
        // picked, the row keeps its old text and id.
        selectedText = selected.getProvinceName() + " " + selected.getCityName() + " " + selected.getCountryName();

        // 打开市场选择器
        MarketPickerDialog dialog = new MarketPickerDialog();
        dialog.setRegion(selected.getProvinceName(), selected.getCityName(), selected.getCountryName(), this);
        dialog.show(host.getActivity().getFragmentManager(), "market");
    }

    @Override
    public void onPicked(int id, String market) {
        // The market name is appended with no separator: "P C D" plus "M" gives "P C DM".
        selectedText = selectedText + market;
        valueView.setText(selectedText);
        // The int market id widens into the long field.
        selectedId = id;
    }

    @Override
    public void onMessage(String message) {
        ToastUtils.showToast(host.getActivity(), message, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClick(View v) {
        showPicker();
    }
}
