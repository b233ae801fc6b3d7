/*
 * A card showing how many goods a store has listed; tapping its commodity part opens the goods
 * screen for goodsId.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.galmerio.android.R;

public class ShopModelItem extends LayoutModel implements View.OnClickListener {
    public int goodsCount = -1;
    public long goodsId = -1;

    public ShopModelItem(int goodsCount, long goodsId) {
        this.goodsCount = goodsCount;
        this.goodsId = goodsId;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, ViewOptions viewOptions) {
        View view = inflater.inflate(R.layout.shopmodel, container, false);
        TextView nameText = (TextView) view.findViewById(R.id.goods_number);
        // For example, 5 shows "已上架5款"; 0 or -1 shows "暂无商品".
        String number = "已上架" + goodsCount + "款";
        if(goodsCount>0){
            nameText.setText(number);
        }else{
            nameText.setText("暂无商品");
        }
        // Only the commodity child listens for taps, and onClick checks for that id.
        view.findViewById(R.id.commodity).setOnClickListener(this);
        container.addView(view);
        // Uses the params the container created for the view, so the height takes effect on the
        // next layout pass.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int h = DisplayUtils.scaleToScreen(container.getContext(),171);
        params.height = h;
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commodity) {
            BaseFragmentActivity.startFragment(view.getContext(), StoreManageFragment3.class,StoreManageFragment3.createArguments(goodsId));
        }
    }
}
