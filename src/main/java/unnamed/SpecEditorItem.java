/*
 * Lets the user build up a list of specifications, each a name and a price, and renders them as
 * removable tiles two to a row. Everything is kept in the single string selectedValues, and every
 * change goes through the same cycle: edit the string, then call refreshSpecViews to rebuild the
 * tiles from it. The add button opens a SpecificationDialogFragment whose answer arrives in
 * onSpecificationSelected. Each tile's delete button carries its entry text and list index as view
 * tags, which removeSpec reads back. On submit, the same string is validated and sent under
 * paramKey.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;

import java.util.HashMap;
import java.util.List;

public class SpecEditorItem extends LayoutModel implements View.OnClickListener,
  SpecificationDialogFragment.OnSpecificationSelectedListener {
  private String title;
  private String paramKey;
  /**
   * Comma-separated entries, each followed by a comma, e.g. "red#100,blue#250,"; each entry is a
   * display name and a price in fen joined by '#'. Starting from "" keeps the appends below from
   * ever producing "null".
   */
  private String selectedValues = "";
  Context         context;
  /**
   * Holds the rendered tiles; null until createAndBindView has run.
   */
  ViewGroup       container;

  public SpecEditorItem(Context context, String paramKey, String title) {
    this.context = context;
    this.title = title;
    this.paramKey = paramKey;
  }

  /**
   * Replaces the whole list without redrawing, so call it before createAndBindView and the first
   * refresh will show the value.
   */
  public SpecEditorItem setValue(String values) {
    selectedValues = values;
    return this;
  }

  @Override
  public boolean isValid(Context context) {
    // An empty list fails validation and shows a toast built from the title, which is also the
    // label shown on the item.
    if (FormatUtils.isBlank(selectedValues)) {
      ToastUtils.showToast(context, "请添加" + title, Toast.LENGTH_LONG);
      return false;
    }
    return true;
  }

  @Override
  public HashMap<String, String> obtainParam(HashMap<String, String> params) {
    // Sends the raw string, trailing comma included; an empty list adds no key at all rather than
    // a blank value.
    if (!FormatUtils.isBlank(selectedValues))
      params.put(paramKey, selectedValues);
    return params;
  }

  @Override
  public View createAndBindView(Resources resources, LayoutInflater inflater,
                                ViewGroup parent, ViewOptions options) {
    View view = inflater.inflate(R.layout.add_goods_guige, parent, false);
    container = (ViewGroup) view.findViewById(R.id.common_bottom);
    TextView nameTextView = (TextView) view.findViewById(R.id.name_text);
    nameTextView.setText(title);
    TextView numberTextView = (TextView) view.findViewById(R.id.number_text);

    Drawable drawable = resources.getDrawable(R.drawable.common_add);
    numberTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

    numberTextView.setOnClickListener(this);
    // container is assigned a few lines above, so this first refresh has somewhere to draw
    // already-set values.
    refreshSpecViews();
    parent.addView(view);
    return view;
  }

  @Override
  public void onClick(View v) {
    final int id = v.getId();
    switch (id) {
      case R.id.number_text:
        SpecificationDialogFragment fragment = new SpecificationDialogFragment();
        fragment.setListener(this);
        // The chosen value comes back through onSpecificationSelected, because this item
        // registered itself as the listener.
        fragment.show(((Activity) v.getContext()).getFragmentManager(), "input");
        break;

      case R.id.delete:
        removeSpec(v);
        break;

      default:
        break;
    }
  }

  /**
   * Rebuilds selectedValues without the tapped entry. For example, "a#1,b#2,a#1," with position 2
   * and spec "a#1" becomes "a#1,b#2,". Matching on the index as well keeps an identical earlier
   * entry from being removed too.
   */
  private void removeSpec(View v) {
    final String spec = (String) v.getTag(com.android.base.R.id.view_tag8);
    final int position = (int) v.getTag(com.android.base.R.id.view_tag9);
    if (FormatUtils.isBlank(selectedValues) || FormatUtils.isBlank(spec) || position < 0)
      return;
    List<String> values = FormatUtils.splitToList(selectedValues, ",");
    if (values == null || values.size() <= 0)
      return;
    selectedValues = "";
    int size = values.size();
    for (int i = 0; i < size; i++) {
      // Both checks must hold, so a stale index that now points at different text removes nothing.
      if (values.get(i).contains(spec) && position == i)
        continue;
      selectedValues = selectedValues + values.get(i) + ",";
    }
    refreshSpecViews();
  }

  @Override
  public void onSpecificationSelected(String value) {
    // The new entry is appended with its separator, so the string keeps the trailing-comma form
    // that removeSpec also produces.
    selectedValues = selectedValues + value + ",";
    refreshSpecViews();
  }

  private void refreshSpecViews() {
    // Tiles are rebuilt from scratch each time, so the indexes stored on the delete buttons always
    // match the current list.
    if (container != null && container.getChildCount() > 0)
      container.removeAllViews();
    if (FormatUtils.isBlank(selectedValues))
      return;
    // Tile size and spacing come from fixed design values scaled to the screen by DisplayUtils.
    int viewHeight = DisplayUtils.scaleToScreen(context, 142);
    int viewWidth = DisplayUtils.scaleToScreen(context, 526);
    int margin = DisplayUtils.scaleToScreen(context, 43);

    List<String> speList = FormatUtils.splitToList(selectedValues, ",");
    if (speList == null)
      return;
    int listSize = speList.size();
    int size = listSize;
    // Walks the list two at a time, one horizontal row per pair. With 3 entries, the rows hold
    // entries 0 and 1, then entry 2 alone.
    for (int i = 0; i < size; i += 2) {
      LinearLayout horizontalLinearLayout = new LinearLayout(context);
      horizontalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
      String sub1 = speList.get(i);
      String sub2 = "";
      if (i + 1 < listSize)
        sub2 = speList.get(i + 1);
      if (!FormatUtils.isBlank(sub1)) {
        addSpecRow(horizontalLinearLayout, sub1, viewHeight, viewWidth, margin, i);
      }
      if (!FormatUtils.isBlank(sub2)) {
        addSpecRow(horizontalLinearLayout, sub2, viewHeight, viewWidth, margin, i + 1);
      }
      // The row's layout params exist only once it is added, so the top margin is set after
      // addView.
      container.addView(horizontalLinearLayout);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) horizontalLinearLayout.getLayoutParams();
      params.setMargins(0, margin, 0, 0);
    }
  }

  public void addSpecRow(LinearLayout horizontalLinearLayout, String value,
                         int viewHeight, int viewWidth, int margin, int position) {
    List<String> specList = FormatUtils.splitToList(value, "#");
    if (specList == null)
      return;
    View view = LayoutInflater.from(context).inflate(
	            R.layout.add_goods_guige_show, horizontalLinearLayout, false);

    CommonTextView guigeShow = (CommonTextView) view.findViewById(R.id.guige_show);
    if (!FormatUtils.isBlank(specList.get(0)))
      guigeShow.setText(UnicodeUtils.decodeUnicode(specList.get(0)));

    CommonTextView jiageShow = (CommonTextView) view.findViewById(R.id.jiage_show);
    if (!FormatUtils.isBlank(specList.get(1)))
      jiageShow.setText("￥" + FormatUtils.stringFenToYuan(specList.get(1)));

    CircleImageView delete = (CircleImageView) view.findViewById(R.id.delete);
    delete.setOnClickListener(this);
    // These two tags are exactly what removeSpec reads to find the entry to drop.
    delete.setTag(com.android.base.R.id.view_tag8, value);
    delete.setTag(com.android.base.R.id.view_tag9, Integer.valueOf(position));

    horizontalLinearLayout.addView(view);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
    params.width = viewWidth;
    params.height = viewHeight;
    params.setMargins(margin, 0, margin, 0);
    view.setLayoutParams(params);
  }
}
