/*
 * Builds a view tree from a list of child layout models. createAndBindView first gets this node's
 * own container, which is either the ViewGroup passed in or one inflated from a layout id and
 * added to the parent. It then applies margins and hands that container to each child as its
 * parent. isValid and obtainParam walk the same child list, so the container is valid only when
 * every non-null child is. Parameters are collected by the children writing into one shared map.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

/**
 *   容器对象模型
 */
public class ContainerModel extends LayoutModel {

    protected List<? extends LayoutModel> mModelList;

    protected int mContainerViewId = -1;

    protected ViewGroup mSelfContainer;

    /**
     * Uses an existing ViewGroup as this node's container; children are attached to it later and
     * nothing is inflated.
     */
    public ContainerModel( ViewGroup sourceContainer, List<? extends LayoutModel> modelList) {
        super();
        this.mModelList = modelList;
        this.mSelfContainer = sourceContainer;
    }

    /***
     * 创建容器头部信息
     * @param containerViewId
     */
    public ContainerModel(int containerViewId, List<? extends LayoutModel> modelList) {
        super();
        this.mModelList = modelList;
        this.mContainerViewId = containerViewId;
    }

    /**
     * Returns the same list the constructor received, cast unchecked to List<LayoutModel>; it is
     * not copied.
     */
    public List<LayoutModel> getModelList(){
        return (List<LayoutModel>) this.mModelList;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup parent, ViewOptions options) {
        //容器的容器
        ViewGroup root = parent;

        //1 准备好自己的容器

        if (mSelfContainer == null) {
            // With neither a supplied container nor a positive layout id there is nothing to
            // attach children to, so building fails here.
            if (mContainerViewId <= 0) {
                throw new RuntimeException("  no parent View ??");
            }
            // Inflating with attachToRoot false gives the new view the parent's LayoutParams type
            // without adding it; addView does the attaching. Once set, mSelfContainer is reused on
            // later calls and nothing is inflated again.
            mSelfContainer = (ViewGroup) layoutInflater.inflate(mContainerViewId,parent,false);
            ViewIdUtils.setViewId(mSelfContainer);
            parent.addView(mSelfContainer);
        }

        // 自己的上下左右margin
        if (root != mSelfContainer) {
            // Own margins apply only when the container is a different view from the given parent.
            // The cast needs the parent's children to carry MarginLayoutParams. Negative margins
            // are clamped, so -5 becomes 0.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mSelfContainer.getLayoutParams();
            lp.topMargin = (mMarginTop < 0) ? 0 : mMarginTop;
            lp.bottomMargin = (mMarginBottom < 0) ? 0 : mMarginBottom;
            lp.leftMargin = (mMarginLeft < 0) ? 0 : mMarginLeft;
            lp.rightMargin = (mMarginRight < 0) ? 0 : mMarginRight;
        }

        //将自己的容器传递给了儿子
        parent = mSelfContainer;

        //2 进行子节点的初始化绑定视图，并且设置尺寸
        int size =  mModelList == null ? 0 : mModelList.size();
        for (int i = 0; i < size; i++) {
            LayoutModel item = mModelList.get(i);
            if(item!=null){
                // A child may return null, which is the LayoutModel default; its margins are then
                // skipped.
                View view = item.createAndBindView(res, layoutInflater, parent, options);
                if (view != null) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    lp.topMargin = (item.mMarginTop < 0) ? 0 : item.mMarginTop;
                    lp.bottomMargin = (item.mMarginBottom < 0) ? 0 : item.mMarginBottom;
                    lp.leftMargin = (item.mMarginLeft < 0) ? 0 : item.mMarginLeft;
                    lp.rightMargin = (item.mMarginRight < 0) ? 0 : item.mMarginRight;
                }
            }
        }

        // Returns this node's own container, not the parent that was passed in.
        return parent;
    }

    @Override
    public boolean isValid(Context context) {
        // Null children are skipped, and an empty or null list counts as valid. For example,
        // children [valid, null, invalid] stop at the third and return false.
        int size =  mModelList == null ? 0 : mModelList.size();
        for (int i = 0; i < size; i++) {
            LayoutModel item = mModelList.get(i);
            if(item!=null){
                if(!item.isValid(context)) return false;
            }
        }
        return true;  //容器默认都是合法的
    }

    @Override
    public HashMap<String,String> obtainParam( HashMap<String,String> param) {
        // Each child adds its entries to the shared param map; each return value is ignored, so
        // the same map comes back.
        int size =  mModelList == null ? 0 : mModelList.size();
        for (int i = 0; i < size; i++) {
            LayoutModel item = mModelList.get(i);
            if(item!=null){
                 item.obtainParam(param);
            }
        }
        return param;
    }
}
