/*
 * Base node for model-driven layouts. Each node keeps padding and margin values set through
 * chained setters and builds its view in createAndBindView, which calls createView and then
 * bindView with the same options. The defaults draw nothing, report invalid, contribute no
 * parameters and return false for activity results, so subclasses override what they need.
 * ContainerModel composes nodes into trees, and ViewOptions carries a click listener, tag, extra
 * and host down the tree.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 *   模型基类
 */
public abstract class LayoutModel {

    protected int mPaddingLeft;
    protected int mPaddingRight;
    protected int mPaddingTop;
    protected int mPaddingBottom;

    protected int mMarginLeft;
    protected int mMarginRight;
    protected int mMarginTop;
    protected int mMarginBottom;

    public LayoutModel setPaddingLeft(int paddingLeft) {
        mPaddingLeft = paddingLeft;
        return this;
    }

    public LayoutModel setPaddingRight(int paddingRight) {
        mPaddingRight = paddingRight;
        return this;
    }

    public LayoutModel setPaddingTop(int paddingTop) {
        mPaddingTop = paddingTop;
        return this;
    }

    public LayoutModel setPaddingBottom(int paddingBottom) {
        mPaddingBottom = paddingBottom;
        return this;
    }

    public LayoutModel setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
        return this;
    }

    public LayoutModel setMarginRight(int marginRight) {
        mMarginRight = marginRight;
        return this;
    }

    public LayoutModel setMarginTop(int marginTop) {
        mMarginTop = marginTop;
        return this;
    }

    public LayoutModel setMarginBottom(int marginBottom) {
        mMarginBottom = marginBottom;
        return this;
    }

    /**
     * bindView gets whatever createView returned, which is null when createView is not overridden.
     */
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup parent, ViewOptions options) {
        View view = createView(res, layoutInflater, parent, options);
        bindView(res, layoutInflater, view, options);
        return view;
    }

    public View createView(Resources res, LayoutInflater layoutInflater, ViewGroup parent, ViewOptions options) {
        return null;
    }

    public void bindView(Resources res, LayoutInflater layoutInflater, View view, ViewOptions options) {

    }

    /**
     * Because the default is false, a leaf that does not override this makes every ContainerModel
     * that holds it invalid.
     */
    public boolean isValid(Context context) {
        return false;
    }

    /**
     *
     * @param param  只是用于提交的参数
     */
    public HashMap<String, String> obtainParam(HashMap<String, String> param) {
        // ContainerModel ignores this return value, so subclasses contribute by putting entries
        // into param.
        return null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * A ContainerModel passes the same options object unchanged to each child, so values set here
     * are shared by the whole tree.
     */
    public static class ViewOptions {
        View.OnClickListener clickListener;
        Object tag;
        Object extra;
        Object host;

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public ViewOptions setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public ViewOptions setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getExtra() {
            return extra;
        }

        public ViewOptions setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        /**
         * The page that owns the tree.
         */
        public ViewOptions setHost(Object host) {
            this.host = host;
            return this;
        }

        /**
         * Image rows find the shared uploader in the tag.
         */
        public ViewOptions setPhotoUploader(PhotoUploader uploader) {
            // The uploader takes the tag slot, so getTag returns it and a later setTag replaces
            // it.
            return setTag(uploader);
        }
    }

}
