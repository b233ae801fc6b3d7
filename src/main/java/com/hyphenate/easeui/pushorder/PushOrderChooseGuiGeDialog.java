/*
 * Bottom dialog that loads a goods item's specifications and lets the user pick one, set a
 * quantity and optionally type a changed price. The result is added to a member's cart. The goods
 * and member ids come from arguments, saved state or setMessage. The root stays hidden until
 * initLoad's GET returns and getListsuccess fills the views. Clicking a spec stores the chosen
 * SpeListBean; the join button then needs checkVaild to pass before commint posts to
 * /pushSheet/addCart. A successful add shows a toast, posts a PushOrderEvent and closes the
 * dialog, while a failed load or add dismisses it.
 */
package com.hyphenate.easeui.pushorder;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonTextView;
import com.hyphenate.easeui.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import unnamed.AppConfig;
import unnamed.BottomDialogFragment;
import unnamed.EventBus;
import unnamed.FormatUtils;
import unnamed.JsonCallback;
import unnamed.ToastUtils;
import unnamed.UnicodeUtils;

public class PushOrderChooseGuiGeDialog extends BottomDialogFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by onCreate and onSaveInstanceState.
     */
    private static final String ID="goodsId";
    private static final String USER_ID="userId";
    LinearLayout pushOldPrice;
    LinearLayout pushNewPrice;
    CommonTextView price;
    CommonEditText pushOrderChangePrice;
    private long item_id;
    private long userId;
    CommonEditText number;
    /**
     * Null until a spec is clicked. checkVaild blocks the add while it is null, and commint reads
     * its id and price.
     */
    PushOrderGuiGeResult.SpeListBean speListBean;
    /**
     * Root view kept so that later callbacks can find views after the load returns.
     */
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved state the arguments supply the ids. The userId default keeps a value
        // already set by setMessage when the bundle lacks that key.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            item_id = savedInstanceState.getLong(ID);
            userId = savedInstanceState.getLong(USER_ID, userId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.push_order_choose_guige, container, false);
        pushOldPrice = rootView.findViewById(R.id.push_order_dialog_old_price_ly);
        // Both price panels stay hidden until a spec is chosen in chooseGuige.
        pushOldPrice.setVisibility(View.GONE);
        pushNewPrice = rootView.findViewById(R.id.push_new_price);
        pushNewPrice.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The whole content stays hidden until getListsuccess has data; an empty or failed load
        // dismisses the dialog instead.
        rootView.setVisibility(View.GONE);
        initLoad();
    }

    private void initLoad() {
        final GetRequest request = OkGo.<CommonResponse<PushOrderGuiGeResult>>get(AppConfig.sAppName + "/goods/searchByGoodsId")
                .tag(this)
                .cacheKey("selectById")
                .cacheMode(CacheMode.NO_CACHE);
        // item_id is 0 when neither the arguments, the saved state nor setMessage supplied it.
        request.params("goodsId", item_id);
        request.execute(new JsonCallback<CommonResponse<PushOrderGuiGeResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<PushOrderGuiGeResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<PushOrderGuiGeResult>> response) {
                if (response == null) {
                    return;
                }
                getListsuccess(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<PushOrderGuiGeResult>> response) {
                super.onError(response);
                // A failed load closes the dialog while its content is still hidden.
                dismiss();
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void getListsuccess(PushOrderGuiGeResult result) {
        // If any part of the payload is missing, the dialog is closed rather than showing partial
        // content.
        if (result == null || result.getGood() == null || result.getSpeList() == null) {
            dismiss();
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        PushOrderGuiGeResult.GoodBean bean = result.getGood();
        List<PushOrderGuiGeResult.SpeListBean> list = result.getSpeList();
        LinearLayout e = rootView.findViewById(R.id.push_order_dialog_guige);
        showGuige(e,list);
        CommonTextView goodsName= rootView.findViewById(R.id.push_order_goods_name);
        goodsName.setText(bean.getGoodsName());

        number = rootView.findViewById(R.id.push_order_dialog_number);
        // The quantity starts at 1 on each load.
        number.setText("1");
        rootView.findViewById(R.id.push_order_dialog_add).setOnClickListener(this);
        rootView.findViewById(R.id.push_order_dialog_reduce).setOnClickListener(this);
        price = rootView.findViewById(R.id.push_order_dialog_old_price);
        Button join = rootView.findViewById(R.id.push_order_join);
        pushOrderChangePrice = rootView.findViewById(R.id.push_order_change_price);
        // The goods and store ids ride on the join button as tags and are read back in onClick
        // when the user joins.
        join.setTag(R.id.view_tag4, bean.getId());
        join.setTag(R.id.view_tag5,bean.getStoreId());
        join.setText("加入");
        join.setOnClickListener(this);
    }

    private void showGuige(LinearLayout e,List<PushOrderGuiGeResult.SpeListBean> guiGe) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Null entries are skipped, so there can be fewer spec views than list entries. Each spec
        // view keeps its SpeListBean under view_tag9 and sends its clicks to onClick.
        for (int i = 0,size=guiGe.size(); i <size ; i++) {
            PushOrderGuiGeResult.SpeListBean listBean=guiGe.get(i);
            if(listBean==null){
                continue;
            }
            CommonTextView textView= (CommonTextView) mInflater.inflate(R.layout.push_order_guige,e,false);
            textView.setText(UnicodeUtils.decodeUnicode(listBean.getSpecification()));
            textView.setTag(R.id.view_tag9,listBean);
            textView.setOnClickListener(this);
            e.addView(textView);
        }
    }

    /**
     * onSaveInstanceState stores both item_id and userId.
     */
    public void setMessage(long id, long userId) {
        this.item_id = id;
        this.userId = userId;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.push_order_dialog_add) {
            // Example: "3" becomes "4", and text that is not an integer, such as an empty field,
            // resets to "1".
            String num = number.getText().toString();
            int n;
            try {
                n = Integer.parseInt(num) + 1;
            } catch (NumberFormatException ex) {
                n = 1;
            }
            String m = String.valueOf(n);
            number.setText(m);

        } else if (id == R.id.push_order_dialog_reduce) {
            // Decrements but never below 1: "2" becomes "1", while "1" or non-numeric text leaves
            // the field unchanged.
            String num = number.getText().toString();
            int i;
            try {
                i = Integer.valueOf(num);
            } catch (NumberFormatException ex) {
                return;
            }
            if (i - 1 <= 0) {
                return;
            }
            int n = Integer.parseInt(num) - 1;
            String m = String.valueOf(n);
            number.setText(m);

        }else if(id==R.id.push_order_specifications){
            // Spec views reach this branch through the push_order_specifications id.
            chooseGuige(v);

        } else if (id == R.id.push_order_join) {
            if (!checkVaild()) {
               return;
            }
            // These ids come from the tags set on the join button in getListsuccess.
            long goodsId = (long) v.getTag(R.id.view_tag4);
            long storeId = (long) v.getTag(R.id.view_tag5);
            commint(goodsId,storeId);
        }
    }



    /**
     * Sends the goods id, userId as memberId, the store id, the trimmed quantity text and the
     * chosen spec id. Callers must pass checkVaild first, because speListBean is dereferenced
     * here.
     */
    private void commint(long id,long storeId) {
        PostRequest request = OkGo.<CommonResponse<PushOrderSuccessResult>>post(AppConfig.sAppName + "/pushSheet/addCart")
                .tag(this)
                .cacheKey("addCart")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("goodsId", id);
        request.params("memberId", userId);
        request.params("storeId",storeId);
        request.params("count", number.getText().toString().trim());
        request.params("specId", speListBean.getId());
        // An empty price field sends the spec's nowprice as it is stored; typed text goes through
        // FormatUtils.yuanToFen first.
        if(pushOrderChangePrice.getText().toString().isEmpty()){
            request.params("changePrice",speListBean.getNowprice());
        }else{
            request.params("changePrice",FormatUtils.yuanToFen(pushOrderChangePrice.getText().toString()));
        }


        request.execute(new JsonCallback<CommonResponse<PushOrderSuccessResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<PushOrderSuccessResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<PushOrderSuccessResult>> response) {
                if (response == null) {
                    return;
                }
                // The toast shows response.message(), and the body's data is handed along.
                addCarytSuccess(response.message(),response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<PushOrderSuccessResult>> response) {
                super.onError(response);
                dismiss();
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Posting PushOrderEvent tells EventBus subscribers that an item was added, and delayDismiss
     * closes the dialog rather than dismissing it at once.
     */
    private void addCarytSuccess(String message,PushOrderSuccessResult result) {
        ToastUtils.showLong(getActivity(), message, 1);
        EventBus.getDefault().post(new PushOrderEvent());
        delayDismiss();
    }

    /**
     * Shows a toast and returns false when no spec is chosen or the trimmed quantity text is
     * blank.
     */
    private boolean checkVaild() {

        if(speListBean==null){
            ToastUtils.showLong(getActivity(),"请选择规格", 1);
            return false;
        }
        if (FormatUtils.isBlank(number.getText().toString().trim())) {
            ToastUtils.showLong(getActivity(), "数量为空哦", 1);
            return false;
        }
        return true;
    }



    private void chooseGuige(View v) {
        //高亮所选规格，其余恢复默认
        ViewGroup group=rootView.findViewById(R.id.push_order_dialog_guige);
        if(group==null||group.getChildCount()<=0){
            return;
        }
        // Every spec view is visited, and comparing each one with v by identity gives the clicked
        // view the chosen style and the others the default.
        for(int j=0,size=group.getChildCount(); j<size; j++){
            View view=group.getChildAt(j);
            if(view==null){
                continue;
            }
            CommonTextView textView=view.findViewById(R.id.push_order_specifications);
            textView.setBackgroundResource(v==view?R.color.specifications_choose_bg:R.color.specifications_unchoose_bg);
            textView.setTextColor(v==view?Color.WHITE:Color.BLACK);
        }
        // The new bean replaces any earlier choice, so clicking another spec changes both the
        // shown price and the spec that commint sends.
        speListBean=(PushOrderGuiGeResult.SpeListBean) v.getTag(R.id.view_tag9);
        pushOldPrice.setVisibility(View.VISIBLE);
        CommonTextView newPrice=pushOldPrice.findViewById(R.id.push_order_dialog_old_price);
        // Shows nowprice through fenToYuan with a yuan sign, then reveals the pushNewPrice panel.
        newPrice.setText("￥"+FormatUtils.fenToYuan(speListBean.getNowprice()));
        pushNewPrice.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The goods id and the member id survive recreation.
        outState.putLong(ID, item_id);
        outState.putLong(USER_ID, userId);
    }
}
