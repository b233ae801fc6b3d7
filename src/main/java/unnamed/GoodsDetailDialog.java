/*
 * A bottom dialog for one goods item: it loads the item by goodsId, shows its photos, price and
 * specs, and adds a chosen spec and quantity to the cart. The root view stays hidden until
 * bindGoods receives data. A failed load, or data with no goods or spec list, closes the dialog.
 * Each spec view carries its GoodsSpec in tag view_tag9, and clicking one sets selectedSpec and
 * highlights it. The cart button carries the goods and store ids in tags view_tag4 and view_tag5.
 * addToCart runs only with a login token, a selected spec and non-empty quantity text. It then
 * posts to /cart/addCart and closes the dialog after the reply.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonSlidePanel;
import com.android.base.widget.CommonTextView;
import com.galmerio.android.R;
import com.galmerio.android.store.AddShopCartSuccessResult;
import com.galmerio.android.store.GoodsDetailTotalResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情对话框
 */

public class GoodsDetailDialog extends BottomDialogFragment implements View.OnClickListener{

    /**
     * Hidden in onViewCreated and shown again by bindGoods.
     */
    View rootView;
    /**
     * Holds the quantity text. bindGoods sets it to "1", the +/- buttons change it, and addToCart
     * sends it trimmed as "count".
     */
    CommonEditText numberEdit;
    /**
     * Null until a spec view is clicked; validateSelection refuses to add to the cart while it is
     * null.
     */
    GoodsDetailTotalResult.GoodsSpec selectedSpec;
    /**
     * Hidden when the view is created and shown by selectSpec once a spec is chosen.
     */
    LinearLayout yuanPriceLayout;
    /**
     * Set from the arguments or saved state in onCreate, or through setGoodsId; it defaults to 0.
     */
    private long goodsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments. onSaveInstanceState writes the same
        // "goodsId" key.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if(args != null){
            goodsId = args.getLong("goodsId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.goods_detail_total, container, false);
        yuanPriceLayout = rootView.findViewById(R.id.yuan_price_ly);
        yuanPriceLayout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // The dialog starts invisible and becomes visible only when bindGoods gets complete data.
        rootView.setVisibility(View.GONE);
        loadGoods();
    }

    private void loadGoods(){
        GetRequest request = OkGo.<CommonResponse<GoodsDetailTotalResult>>get(AppConfig.sAppName + "/goods/searchByGoodsId")
                .tag(this)
                .cacheKey("selectById")
                .cacheMode(CacheMode.NO_CACHE)
                .params("goodsId", goodsId);
        request.execute(new JsonCallback<CommonResponse<GoodsDetailTotalResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<GoodsDetailTotalResult>, ? extends Request> request) {
                super.onStart(request);


            }

            @Override
            public void onSuccess(Response<CommonResponse<GoodsDetailTotalResult>> response) {

                if(response == null){
                    return;
                }

                // bindGoods handles a null data object by dismissing the dialog.
                bindGoods(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<GoodsDetailTotalResult>> response) {

                super.onError(response);
                // A network error and a business failure (onFail) both close the dialog through
                // delayDismiss.
                delayDismiss();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                delayDismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public boolean onTokenError() {
                return true;
            }
        });
    }

    private void bindGoods(GoodsDetailTotalResult result){
        // Incomplete data closes the dialog at once with dismiss, not delayDismiss, and binds no
        // views.
        if(result == null || result.getGood() == null || result.getSpeList() == null){
            dismiss();
            return;
        }

        rootView.setVisibility(View.VISIBLE);


        GoodsDetailTotalResult.GoodsInfo goodsInfo = result.getGood();

        List<GoodsDetailTotalResult.GoodsSpec> speList = result.getSpeList();

        //商品图片
        String voucherImageUrls = goodsInfo.getGoodsPhoto();

        // A blank photo string skips the image slider entirely.
        if(!FormatUtils.isBlank(goodsInfo.getGoodsPhoto())){
            {
                // Photo URLs are comma-separated: "a.jpg,b.jpg" gives two slides, at positions 0
                // and 1.
                List<String> imgUrls = FormatUtils.splitToList(voucherImageUrls, ",");
                CommonSlidePanel slidePanel = rootView.findViewById(R.id.goods_image);
                slidePanel.setFlagImageResource(com.android.base.R.drawable.slide_banner_selected,
                        com.android.base.R.drawable.slide_banner_unselected);

                // This list travels to every banner view as the options tag. Whatever runnables it
                // holds after all slides are added run once on the main thread, 300 ms later.
                final ArrayList<Runnable> runnables = new ArrayList<>();

                LayoutModel.ViewOptions options = new LayoutModel.ViewOptions().setTag(runnables);
                int index = 0;
                for (String imgUrl : imgUrls) {
                    BannerModel banner = new BannerModel();
                    banner.setImageUrl(imgUrl);
                    banner.setPosition(index);
                    slidePanel.addSlideItem(
                            banner.createView(getResources(),
                                    LayoutInflater.from(getActivity()),
                                    slidePanel.getItemContainer(),
                                    options));
                    index++;
                }
                // Called only after every slide has been added.
                slidePanel.finishAddItem(true);

                if(!runnables.isEmpty()){
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for(Runnable runnable : runnables){
                                runnable.run();
                            }
                        }
                    }, 300);
                }

            }
        }

        //标题
        CommonTextView titleView = rootView.findViewById(R.id.goods_detail_title);
        titleView.setText(goodsInfo.getGoodsName());

        //描述
        CommonTextView contentView = rootView.findViewById(R.id.goods_detail_content);
        contentView.setText(goodsInfo.getGoodsDesc());

        //价格
        CommonTextView priceView = rootView.findViewById(R.id.goods_detail_price);
        // getLeastPrice is in fen and is converted to yuan by FormatUtils.fenToYuan, so 1250 fen
        // is 12.5 yuan.
        priceView.setText("￥" + FormatUtils.fenToYuan(result.getLeastPrice()));

        //月销售额
        CommonTextView amountView = rootView.findViewById(R.id.goods_detail_amount);
        // The "monthly sales" label shows goodsLevel.
        amountView.setText("月销售 " + goodsInfo.getGoodsLevel());

        //规格
        LinearLayout guiGeLayout = rootView.findViewById(R.id.guige);
        addSpecViews(guiGeLayout, speList);

        //数量
        numberEdit = rootView.findViewById(R.id.goods_detail_number);
        // The quantity starts at 1 each time goods are bound.
        numberEdit.setText("1");

        //增加
        View addView = rootView.findViewById(R.id.goods_detail_add);
        addView.setOnClickListener(this);

        //减少
        View reduceView = rootView.findViewById(R.id.goods_detail_reduce);
        reduceView.setOnClickListener(this);

        // 加入购物车
        Button addGoods=(Button) rootView.findViewById(R.id.add_goods_button);
        // onClick reads these tags back with a (long) cast, so both values must be boxed longs.
        addGoods.setTag(com.android.base.R.id.view_tag4, goodsInfo.getGoodsId());
        addGoods.setTag(com.android.base.R.id.view_tag5, goodsInfo.getStoreId());
        addGoods.setText("加入购物车");
        addGoods.setOnClickListener(this);
    }

    private void addSpecViews(LinearLayout parent, List<GoodsDetailTotalResult.GoodsSpec> speList){
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Null specs are skipped, so view positions can differ from list positions; selection
        // relies on each view's tag, not its index.
        for(int i = 0, size = speList.size(); i < size; i++){
            GoodsDetailTotalResult.GoodsSpec spec = speList.get(i);
            if(spec == null){
                continue;
            }

            // onClick routes these views by the id goods_detail_specifications, and selectSpec
            // looks up the text view under that id in each child.
            CommonTextView view = (CommonTextView) inflater.inflate(R.layout.goods_detail_specifications_guige, parent, false);
            // The specification text goes through UnicodeUtils.decodeUnicode before it is
            // displayed.
            view.setText(UnicodeUtils.decodeUnicode(spec.getSpecification()));
            view.setTag(com.android.base.R.id.view_tag9, spec);
            view.setOnClickListener(this);

            parent.addView(view);
        }

    }
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected int setHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * When arguments or saved state exist, onCreate replaces this value with their "goodsId"
     * entry, which is 0 if the key is absent.
     */
    public void setGoodsId(long goodsId){
        this.goodsId = goodsId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goods_detail_add:{
                // Non-numeric or empty text leaves the click ignored; no upper bound is
                // applied.
                int num;
                try {
                    num = Integer.parseInt(numberEdit.getText().toString()) + 1;
                } catch (NumberFormatException e) {
                    return;
                }
                numberEdit.setText(String.valueOf(num));

                break;
            }
            case R.id.goods_detail_reduce:{
                //减少
                String number = numberEdit.getText().toString();

                int num;
                try {
                    // Non-numeric text ignores the click. A quantity of 1 becomes 0 and is
                    // rejected below, so this button never takes the count under 1.
                    num = Integer.valueOf(number) - 1;
                } catch (NumberFormatException e) {
                    return;
                }
                if(num <= 0) {
                    return;
                }

                // The text is parsed again here; it already passed the check above, so the result
                // equals num.
                num = Integer.parseInt(number) - 1;
                numberEdit.setText(String.valueOf(num));

                break;
            }
            case R.id.add_goods_button:{

                // Without a token the user gets a toast and the login screen, and the dialog stays
                // open.
                String token = UserInfo.findToken(getActivity());
                if(FormatUtils.isBlank(token)){
                    ToastUtils.showToast(getActivity(), "还没登录哦，请先登录", Toast.LENGTH_LONG);
                    BaseFragmentActivity.startFragment(getActivity(), LoginFragment.class);
                }else {
                    if(validateSelection()){
                        // The ids are the goodsId and storeId that bindGoods stored on this
                        // button.
                        addToCart((long)v.getTag(com.android.base.R.id.view_tag4), (long)v.getTag(com.android.base.R.id.view_tag5));
                    }

                }

                break;
            }
            case R.id.goods_detail_specifications:{
                selectSpec(v);
                break;
            }
        }
    }

    private void addToCart(long goodsId, long storeId) {

        PostRequest request = OkGo.<CommonResponse<AddShopCartSuccessResult>>post(AppConfig.sAppName + "/cart/addCart")
                .tag(this)
                .cacheKey("addCart")
                .cacheMode(CacheMode.NO_CACHE)
                .params("goodsId", goodsId)
                .params("storeId", storeId)
                .params("cartType", 2)
                .params("count", numberEdit.getText().toString().trim())
                .params("specId", selectedSpec.getSpecId());

        request.execute(new JsonCallback<CommonResponse<AddShopCartSuccessResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<AddShopCartSuccessResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<AddShopCartSuccessResult>> response) {

                if(response == null){
                    return;
                }

                onAddCartSuccess(response.message(), response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<AddShopCartSuccessResult>> response) {

                super.onError(response);
                delayDismiss();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                delayDismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void onAddCartSuccess(String message, AddShopCartSuccessResult result){
        ToastUtils.showToast(getActivity(), message, Toast.LENGTH_LONG);
        // A cart-count event is posted only when the reply reports a count above 0.
        if(result != null && result.getNum() > 0){
            EventBus.getDefault().post(new CartNumEvent(result.getNum()));
        }


        // The dialog closes through delayDismiss, 300 ms after the toast, on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                delayDismiss();
            }
        }, 300);


    }

    private boolean validateSelection(){
        if(selectedSpec == null){
            ToastUtils.showToast(getActivity(), "请选择规格", Toast.LENGTH_LONG);
            return false;
        }

        // Only emptiness is checked; text such as "abc" passes.
        if(FormatUtils.isBlank(numberEdit.getText().toString().trim())){
            ToastUtils.showToast(getActivity(), "数量为空哦", Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    private void selectSpec(View view){
        ViewGroup guiGeLayout = rootView.findViewById(R.id.guige);
        if(guiGeLayout == null || guiGeLayout.getChildCount() <= 0){
            return;
        }

        // Clicked spec gets the chosen background and white text; every other child is reset to
        // the unchosen look.
        for(int i = 0, size = guiGeLayout.getChildCount(); i < size; i++){
            View childView = guiGeLayout.getChildAt(i);
            if(childView != null){
                CommonTextView textView = childView.findViewById(R.id.goods_detail_specifications);
                textView.setBackgroundResource(view == childView ? R.color.specifications_choose_bg : R.color.specifications_unchoose_bg);
                textView.setTextColor(view == childView ? Color.WHITE : Color.BLACK);
            }
        }

        // The GoodsSpec stored on the view by addSpecViews.
        selectedSpec = (GoodsDetailTotalResult.GoodsSpec)view.getTag(com.android.base.R.id.view_tag9);

        yuanPriceLayout.setVisibility(View.VISIBLE);
        CommonTextView priceView = yuanPriceLayout.findViewById(R.id.goods_detail_price);
        priceView.setText("原价");

        CommonTextView yuanPriceView = yuanPriceLayout.findViewById(R.id.yuan_price);
        // Shows the chosen spec's nowPrice, converted from fen to yuan.
        yuanPriceView.setText("￥" + FormatUtils.fenToYuan(selectedSpec.getNowPrice()));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreate after recreation.
        outState.putLong("goodsId", goodsId);
    }
}
