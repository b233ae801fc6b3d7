/*
 * Builds a base Android fragment that wraps a subclass's content view in an optional toolbar and
 * an optional FrameLayout host for progress and error overlays. It also ties page statistics,
 * event-bus registration and network-request cancellation to the fragment lifecycle. onCreate
 * reads the hook methods once, and onCreateView then builds the view tree from createToolBarInfo
 * and onCreateMyView, keeping the content host in myContainer. The progress, error-layer and
 * toolbar-menu methods work on myContainer or toolBarRightV, so they need onCreateView to have run
 * first. Toolbar and popup items carry their action id, tag and ToolBarAction as view tags, which
 * ToolBarClickListener reads to route each click.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.R;
import com.android.base.stat.IStatUtil;
import com.android.base.widget.CommonImageView;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnClickListener
                                , FragmentCallback{

    /**
     * Holds the subclass content and carries id R.id.container. When progress is supported it is a
     * FrameLayout wrapper around the content; otherwise it is the subclass view itself. The
     * progress and error-layer methods cast it to FrameLayout.
     */
    protected View myContainer;
    /**
     * Holds the right-hand toolbar actions. It is set only when ToolBarInfo has a non-empty
     * rightActions list and stays null otherwise, which makes changeToolBarMenuRight a no-op.
     */
    private ViewGroup toolBarRightV;
    /**
     * Comes from StatManager at construction; onResume and onPause skip reporting when it is null.
     */
    IStatUtil statUtil;
    boolean isNeedStat;
    String mTagname;
    /**
     * Holds the result of isSupportProgress() from onCreate. onCreateView uses it to decide on the
     * FrameLayout wrapper, and both progress methods throw when it is false.
     */
    boolean isSupportProgress;
    private boolean isSupportEventbus;
    /**
     * One listener is shared by the back button, the right-hand actions and the popup items, and
     * it tells them apart by id and view tags.
     */
    View.OnClickListener mToolBarClick;

    /**
     * Sets an optional progress view class for createBpb. The class needs a constructor taking a
     * Context. Because the field is static, it applies to every later progress view in any
     * subclass.
     */
    private static Class<? extends View> sBpbClass;
    public static void setProgressBarTemplate(Class<? extends View> cls){
        sBpbClass = cls;
    }

    //should be overridded to support onBackPressd
    public boolean onBackPressed(){
        // Finishes the host activity when one is attached, and always returns true, reporting the
        // back press as handled.
        Activity activity = getActivity();
        if(activity != null){
            activity.finish();
        }
        return true;
    }

    /**
     * Bundle key written by onSaveInstanceState and read back in onCreate.
     */
    private static final  String IS_HIDDEN = "is_hidden";

    /**
     * These defaults are replaced in onCreate by the subclass hook results; only statUtil and the
     * toolbar listener keep their constructor values.
     */
    public BaseFragment() {
        statUtil = StatManager.getStatUtil();
        isNeedStat = true;
        isSupportProgress = false;
        isSupportEventbus = false;
        mToolBarClick = new ToolBarClickListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNeedStat = isNeedStat();
        // The simple class name serves as the page name for the statistics calls in onResume and
        // onPause.
        mTagname = getClass().getSimpleName();
        isSupportProgress = isSupportProgress();
        registerEventbus();
        // Reapplies the hidden flag written by onSaveInstanceState. A fragment that was hidden
        // when state was saved is hidden again, and otherwise it is shown explicitly; the
        // transaction is committed at once.
        if(savedInstanceState != null){
            //activity被杀重启时需要处理
            boolean isHiddenBefore = savedInstanceState.getBoolean(IS_HIDDEN);
            FragmentTransaction  transaction =  getFragmentManager().beginTransaction();
            if(isHiddenBefore){
                transaction.hide(this);
            }else {
                transaction.show(this);
            }
            transaction.commit();
        }
    }

    /**
     * Inflates the divider layout and attaches it straight to parent, so nothing needs to be added
     * by hand. Subclasses may override it to change the line under the toolbar.
     */
    protected void addContentLine(LayoutInflater inflater, ViewGroup parent){
        inflater.inflate(R.layout.common_h_line, parent, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null ToolBarInfo returns the content alone, wrapped if progress is on. Otherwise a
        // vertical LinearLayout stacks the toolbar, an optional divider and the content.
        ToolBarInfo info = createToolBarInfo();
        View myContentV;
        if(info == null){
            myContentV = onCreateMyView(inflater, container, savedInstanceState);
            // The FrameLayout wrapper lets progress and error views stack over the content, and
            // the container id moves from the content to the wrapper.
            if(isSupportProgress){
                FrameLayout  parentLl = new FrameLayout(getActivity());
                parentLl.setId(R.id.container);
                myContainer = parentLl;
                parentLl.addView(myContentV, new FrameLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                myContentV = parentLl;
            }else {
                myContainer = myContentV;
                myContainer.setId(R.id.container);
            }
            myContentV.setBackgroundResource(R.color.common_color_bg_body);
            // Padding goes on myContainer with no bottom inset. With a wrapper, the overlays added
            // later are inset as well.
            if(isSupportContainerPadding()){
                Resources resources = getActivity().getResources();
                int hPadding = resources.getDimensionPixelSize(R.dimen.common_content_padding_left_right);
                int topPadding = resources.getDimensionPixelSize(R.dimen.common_content_padding_top);
                myContainer.setPadding(hPadding, topPadding, hPadding, 0);
            }
            return myContentV;
        }else {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout toolBarRl = (RelativeLayout) inflater.inflate(R.layout.common_toolbar, container, false);
            initToolBar(inflater, toolBarRl, info);
            linearLayout.addView(toolBarRl);
            if(isSupportTopLine()){
                addContentLine(inflater, linearLayout);
            }
            myContentV = onCreateMyView(inflater, container, savedInstanceState);
            // Height 0 with weight 1 makes the content take all vertical space left after the
            // toolbar and the divider.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            if(isSupportProgress){
                FrameLayout  parentLl = new FrameLayout(getActivity());
                parentLl.setId(R.id.container);
                myContainer = parentLl;
                parentLl.addView(myContentV, new FrameLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                linearLayout.addView(parentLl, params);
            }else {
                myContainer = myContentV;
                myContainer.setId(R.id.container);
                linearLayout.addView(myContentV, params);
            }
            myContainer.setBackgroundResource(R.color.common_color_bg_body);
            if(isSupportContainerPadding()){
                Resources resources = getActivity().getResources();
                int hPadding = resources.getDimensionPixelSize(R.dimen.common_content_padding_left_right);
                int topPadding =  resources.getDimensionPixelSize(R.dimen.common_content_padding_top);
                myContainer.setPadding(hPadding, topPadding, hPadding, 0);
            }
            return linearLayout;
        }
    }

    /**
     * Calls the Context constructor of sBpbClass by reflection, and setAccessible allows a
     * non-public constructor. Any failure falls back to a plain ProgressBar, such as a missing
     * constructor or an exception thrown inside it, and so does an unset class.
     */
    protected View createBpb(){
        View bpb = null;
        if(sBpbClass != null){
            try {
                Constructor<? extends View> constructor = sBpbClass.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                bpb = constructor.newInstance(getActivity());
            }catch (Exception e){
                bpb = null;
            }
        }
        if(bpb == null){
            return new ProgressBar(getActivity());
        }
        return bpb;
    }
    /**
     * Adds one progress view lazily, centred, and finds it again by R.id.progress on later calls.
     * justShowProgress removes every other child for good. isContainShow instead sets the others
     * GONE, and with neither flag the progress view is just brought in front of the visible
     * content. For example, children [content, progress] with justShowProgress true leave only
     * [progress].
     */
    public void showProgressView(boolean justShowProgress, boolean isContainShow){
        if(!isSupportProgress){
            throw new RuntimeException(" this fragment do not support progressView ");
        }
        FrameLayout flContainer = (FrameLayout) myContainer;
        View progressV = flContainer.findViewById(R.id.progress);
        if(progressV == null){
            progressV = createBpb();
            progressV.setId(R.id.progress);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            flContainer.addView(progressV, params);
        }
        if(justShowProgress){
            // Walks backwards so removeViewAt does not shift the indices still to be visited.
            for(int i = flContainer.getChildCount() - 1; i >= 0; i--){
                View childIv = flContainer.getChildAt(i);
                if(R.id.progress != childIv.getId()){
                    flContainer.removeViewAt(i);
                }
            }
        }else if(isContainShow){
            for(int i = flContainer.getChildCount() - 1; i >= 0; i--){
                View childIv = flContainer.getChildAt(i);
                childIv.setVisibility(R.id.progress == childIv.getId() ? View.VISIBLE : View.GONE);
            }
        }else {
            flContainer.bringChildToFront(progressV);
        }
    }

    public void hiddenProgressView(boolean justRemoveProgress){
        // Passes isChildShow as true, so every non-progress child becomes visible again.
        hiddenProgressView(justRemoveProgress, true);
    }

    /**
     * The progress view is removed or set GONE. When isChildShow is true, every other child is
     * forced VISIBLE, including an error layer if one is present.
     */
    public void hiddenProgressView(boolean justRemoveProgress, boolean isChildShow){
        if(!isSupportProgress){
            throw new RuntimeException("");
        }
        ViewGroup flContainer = (ViewGroup) myContainer;
        for(int i = flContainer.getChildCount() - 1; i >= 0; i--){
            View childIv = flContainer.getChildAt(i);
            if(R.id.progress == childIv.getId()){
                if(justRemoveProgress){
                    flContainer.removeViewAt(i);
                }else {
                    childIv.setVisibility(View.GONE);
                }
            }else if(isChildShow){
                childIv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateToobatTitle(String title){
        // Needs getView() to be non-null, so it must run after onCreateView. It returns quietly
        // when the layout has no toolbar.
        View toolBarV = getView().findViewById(R.id.common_toolbar);
        if(toolBarV == null){
            return;
        }
        TextView titleTv = (TextView) toolBarV.findViewById(R.id.toolbar_center_title);
        titleTv.setText(title);
    }

    /**
     * 自定义toolbar
     */
    private void initToolBar(LayoutInflater inflater, RelativeLayout container, ToolBarInfo toolBarInfo) {
        //初始化中心
        if(toolBarInfo.icon != null){
            // An icon takes priority over the title text, and the text colour is fixed rather than
            // taken from ToolBarInfo.
            ImageView centerIv = (ImageView) inflater.inflate(R.layout.common_title_image, container, false);
            centerIv.setImageDrawable(toolBarInfo.icon);
            container.addView(centerIv);
        }else {
            TextView centerTv = (TextView) inflater.inflate(R.layout.common_title_text, container, false);
            centerTv.setText(toolBarInfo.title);
            centerTv.setTextColor(Color.parseColor("#323232"));
            container.addView(centerTv);
        }

        // Shows a text back button when backText is non-blank and an image button otherwise. The
        // views are inflated against the RelativeLayout, so their params are RelativeLayout params
        // and the rules added after addView still apply at the next layout.
        if(toolBarInfo.showBack){
            View backV ;
            if(!FormatUtils.isBlank(toolBarInfo.backText)){
                TextView backTv = (TextView) inflater.inflate(R.layout.common_back, container, false);
                backV = backTv;
                backTv.setText(toolBarInfo.backText);
            }else {
                backV = inflater.inflate(R.layout.common_image_back, container, false);
            }
            backV.setOnClickListener(mToolBarClick);
            container.addView(backV);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backV.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        // Actions are added in list order. An action with iconRes > 0 becomes a padded ImageView;
        // any other action becomes a text view from common_right.
        if(toolBarInfo.rightActions != null && !toolBarInfo.rightActions.isEmpty()){
            ViewGroup rightV = (ViewGroup) inflater.inflate(R.layout.common_right_bf, container, false);
            toolBarRightV = rightV;
            int size = toolBarInfo.rightActions.size();
            for(int i = 0; i < size; i++){
                ToolBarAction toolBarAction = toolBarInfo.rightActions.get(i);
                View rightIv;
                if(toolBarAction.iconRes > 0){
                    ImageView imageView = new ImageView(getActivity());
                    rightIv = imageView;
                    imageView.setImageResource(toolBarAction.iconRes);
                    imageView.setPadding(20, 20, 20, 20);
                }else {
                    TextView textView = (TextView) inflater.inflate(R.layout.common_right, container, false);
                    rightIv = textView;
                    textView.setText(toolBarAction.title);
                    // textColor holds a colour resource id. The default -1, and also 0, leave the
                    // layout's colour in place.
                    if(toolBarAction.textColor > 0){
                        textView.setTextColor(getResources().getColor(toolBarAction.textColor));
                    }
                }
                // These three tags are what ToolBarClickListener and changeToolBarMenuRight read
                // back.
                rightIv.setTag(R.id.view_tag, toolBarAction.actionId);
                rightIv.setTag(R.id.view_tag1, toolBarAction.tag);
                rightIv.setTag(R.id.view_tag2, toolBarInfo.rightActions.get(i));
                rightIv.setOnClickListener(mToolBarClick);
                rightV.addView(rightIv);
            }
            container.addView(rightV);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightV.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

    /**
     * The clicked view's action must be a ToolBarSubMenu, which the listener checks first. The
     * content is measured unspecified so its width is known before showing. The x offset is the
     * target width minus the content width, which lines up the right edges: a 100px button with
     * 360px content gives -260, so the popup extends to the left.
     */
    private void showPopMenu(int actionId, Object tag, View target){
        ToolBarAction action = (ToolBarAction) target.getTag(R.id.view_tag2);
        ToolBarSubMenu subMenu = (ToolBarSubMenu)action;
        if(subMenu.isSubActionsEmpty()){
            return;
        }
        MenuPopupWindow popupWindow = new MenuPopupWindow(getActivity());

        View contentV = setPopupWindows(subMenu);
        target.setFocusableInTouchMode(true);
        popupWindow.setContentView(contentV);
        contentV.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        PopupWindowCompat.showAsDropDown(popupWindow, target, target.getWidth() - popupWindow.getContentView().getMeasuredWidth(), 0, Gravity.START);
    }

    /**
     * Inflates the popup root without a parent and gives it a minimum width of one third of the
     * display width. Each item has icon plus title, icon only, or title only. Items get a scaled
     * height of 167, and a divider follows any item with hasDivider. Items get the same tags and
     * listener as toolbar actions, so a click is routed through ToolBarClickListener again.
     */
    private View setPopupWindows(ToolBarSubMenu actionMenu) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.common_popup_window,null,false);
        container.setMinimumWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3);
        Resources resources = getResources();
        int size = actionMenu.getSubActions().size();
        for(int i = 0; i < size; i++){
            View optV = null;
            ToolBarAction action = actionMenu.getSubActions().get(i);
            if(action.iconRes > 0 && !FormatUtils.isBlank(action.title)){
                TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.common_right, container, false);
                optV = textView;
                textView.setText(action.title);
                textView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(action.iconRes), null, null, null);
                textView.setPadding(20, 10, 20, 10);
                textView.setCompoundDrawablePadding(20);
                if(action.textColor > 0){
                    textView.setTextColor(getResources().getColor(action.textColor));
                }
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }else if(action.iconRes > 0){
                optV = new ImageView(getActivity());
                ((ImageView) optV).setImageResource(action.iconRes);
                optV.setPadding(20, 20, 20, 20);
            }else {
                TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.common_right, container, false);
                optV = textView;
                textView.setText(action.title);
                optV.setPadding(20, 20, 20, 20);
                if(action.textColor > 0){
                    textView.setTextColor(getResources().getColor(action.textColor));
                }
            }
            optV.setTag(R.id.view_tag, action.actionId);
            optV.setTag(R.id.view_tag1, action.tag);
            optV.setTag(R.id.view_tag2, action);
            optV.setOnClickListener(mToolBarClick);
            container.addView(optV);
            // The params come from container.addView: inflated items keep the LinearLayout params
            // from inflation, and the ImageView gets the container's defaults.
            LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) optV.getLayoutParams();
            params.height = DisplayUtils.scaleToScreen(container.getContext(), 167);
            params.gravity = Gravity.CENTER_VERTICAL;
            if(action.hasDivider){
                inflater.inflate(R.layout.common_h_line, container, true);
            }
        }
        return container;
    }

    class ToolBarClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The back id goes to onToobarBack. A ToolBarSubMenu opens its popup, and any other
            // action goes to onToolBarMenuClick with its actionId unboxed from the tag.
            if(R.id.toolbar_back == v.getId()){
                onToobarBack();
            }else {
                ToolBarAction action = (ToolBarAction) v.getTag(R.id.view_tag2);
                if(action instanceof ToolBarSubMenu){
                    showPopMenu((Integer) v.getTag(R.id.view_tag), v.getTag(R.id.view_tag1), v);
                }else {
                    onToolBarMenuClick((Integer) v.getTag(R.id.view_tag), v.getTag(R.id.view_tag1), v);
                }

            }
        }
    }
    /**
     * Subclasses can override this to handle the toolbar back button apart from the system back
     * press.
     */
    public void onToobarBack(){
        onBackPressed();
    }
    public void showToolBarMenu(int actionId){
        changeToolBarMenuRight(true, actionId);
    }
    public void hiddenToolBarMenu(int actionId){
        changeToolBarMenuRight(false, actionId);
    }

    /**
     * Toggles every right-hand child whose action id matches between VISIBLE and GONE, so
     * duplicate ids all change together. It is a no-op when no right actions were built.
     */
    public void changeToolBarMenuRight(boolean isShow, int actionId){
        if(toolBarRightV == null){
            return;
        }
        int size = toolBarRightV.getChildCount();
        for(int i = 0; i < size; i++){
            View view = toolBarRightV.getChildAt(i);
            if(view == null){
                continue;
            }
            int tagId = (Integer)view.getTag(R.id.view_tag);
            if(tagId == actionId){
                view.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * findViewById returns at most one error layer, so only one is removed per call. With
     * isContainSupportShow, every remaining child is shown except the progress view, which is set
     * GONE.
     */
    public void removeErrorLayer(boolean isContainSupportShow){
        FrameLayout flContainer = (FrameLayout) myContainer;
        View errorV = flContainer.findViewById(R.id.common_error_layer);
        flContainer.removeView(errorV);
        if(isContainSupportShow){
            for(int i = flContainer.getChildCount() - 1; i >= 0; i--){
                View childIv = flContainer.getChildAt(i);
                childIv.setVisibility(childIv.getId() != R.id.progress? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * @param toastTag  错误层标识
     * @param iconResId icon res id
     * @param content1  主要文案
     * @param content2  次要文案
     * @param btnText   按钮文案
     */
    public void showErrorLayer(int toastTag, int iconResId, String content1, String content2, String btnText){
        // Hides every current child, then adds a new error layer on top, so each call stacks
        // another layer. The image, both texts and the button are each removed when their value is
        // blank or iconResId is not positive. The image is sized to the scaled 640 by 455.
        FrameLayout flContainer = (FrameLayout) myContainer;
        for(int i = flContainer.getChildCount() - 1; i >= 0; i--){
            View childIv = flContainer.getChildAt(i);
            childIv.setVisibility(View.GONE);
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup errorV = (ViewGroup) inflater.inflate(R.layout.common_error, flContainer, false);
        errorV.setTag(R.id.view_tag, toastTag);
        flContainer.addView(errorV);
        CommonImageView errorIv = (CommonImageView) errorV.findViewById(R.id.common_error_image);
        if(iconResId > 0){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorIv.getLayoutParams();
            params.width = DisplayUtils.scaleToScreen(errorV.getContext(), 640);
            params.height = DisplayUtils.scaleToScreen(errorV.getContext(), 455);
            errorIv.setImageResource(iconResId);
        }else {
            errorV.removeView(errorIv);
        }
        TextView desc1Tv = (TextView) errorV.findViewById(R.id.common_error_desc1);
        if(FormatUtils.isBlank(content1)){
            errorV.removeView(desc1Tv);
        }else {
            desc1Tv.setText(content1);
        }
        TextView desc2Tv = (TextView) errorV.findViewById(R.id.common_error_desc2);
        if(FormatUtils.isBlank(content2)){
            errorV.removeView(desc2Tv);
        }else {
            desc2Tv.setText(content2);
        }
        TextView btnTv = (TextView) errorV.findViewById(R.id.common_error_btn);
        if(FormatUtils.isBlank(btnText)){
            errorV.removeView(btnTv);
        }else {
            btnTv.setText(btnText);
        }
        errorV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener sits on the layer root, so it fires only when the inflated root has
                // R.id.common_error_layer, the same id removeErrorLayer looks up. The whole layer
                // counts as the button.
                if(R.id.common_error_layer == v.getId()){
                    int toastTag = (Integer) v.getTag(R.id.view_tag);
                   onErrorBtnClick(toastTag);
                }
            }
        });
    }
    /**
     * Hook called with the toastTag given to showErrorLayer; it does nothing by default.
     */
    public void onErrorBtnClick(int errorTag){

    }

    /**
     * @return  contentView
     */
    public abstract View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Hook for plain toolbar and popup actions; tag is the action's own tag object.
     */
    public void onToolBarMenuClick(int actionId, Object tag, View menuView){

    }

    /**
     * Returning null builds the view with no toolbar.
     */
    protected ToolBarInfo createToolBarInfo(){
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause report page start and page end under the same simple class name,
        // and both are skipped when isNeedStat() returned false in onCreate.
        if(isNeedStat && statUtil != null){
            statUtil.onPageStartNamed(getActivity(), mTagname);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isNeedStat && statUtil != null){
            statUtil.onPageEndNamed(getActivity(), mTagname);
        }
    }
    //被覆盖修改。方便外部扩展
    protected boolean isNeedStat(){
        return true;
    }

    /**
     * Read on each onCreateView. isNeedStat, isSupportProgress and isSupportEventBus are read only
     * once, in onCreate.
     */
    protected boolean isSupportContainerPadding(){
        return true;
    }

    protected boolean isSupportEventBus(){
        return false;
    }

    protected boolean isSupportProgress(){
        return false;
    }

    protected boolean isSupportTopLine(){
        return true;
    }

    @Override
    public void onDestroyView() {
        //移除后续所有的回调
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Makes the fragment usable as a click listener for banner views. A click is acted on only
        // when the view's view_tag_model tag is a BannerItemProvider and an activity is attached;
        // the instanceof test also rejects null.
        Object tag = v.getTag(R.id.view_tag_model);
        if(tag == null || !(tag instanceof BannerItemProvider)){
            return;
        }
        Activity activity = getActivity();
        if(activity !=  null){
            ((BannerItemProvider) tag).onBannerClick(activity);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this flag back when the fragment is restored.
        outState.putBoolean(IS_HIDDEN, isHidden());
    }


    public boolean isStateOk(){
        Activity activity = getActivity();
        // Returns false when there is no activity, when the fragment is being removed or is
        // detached, or when the activity is finishing. On API 17 and later, where isDestroyed
        // exists, it also returns false for a destroyed activity.
        return !(activity == null || isRemoving() || activity.isFinishing() || isDetached() || (Build.VERSION.SDK_INT >=  17 && activity.isDestroyed()));
    }

    public void showToast(String text){
        // Shows a long toast with the current activity as context.
        ToastUtils.showToast(getActivity(), text, Toast.LENGTH_LONG);
    }

    protected void delayFinish(long delay){
        // Posts to the main looper and reads the activity again when the runnable runs, so nothing
        // happens if the fragment has been detached by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }, delay);
    }
    protected void delayFinish(){
        // Uses a 300 ms delay.
        delayFinish(300);
    }


    @Override
    public void onDestroy() {
        // Relies on the flag saved at registration, so it unregisters only what onCreate
        // registered.
        unregisterEventbus();
        super.onDestroy();
    }
    private void unregisterEventbus(){
        //取消注册eventbus
        if(isSupportEventbus) {
            EventDispatcher.getDefault().unregister(this);
        }
    }
    private  void registerEventbus(){
        // The hook result is cached so the later unregister matches the registration.
        isSupportEventbus = isSupportEventBus();
        if (isSupportEventbus) {
            EventDispatcher.getDefault().register(this);
        }
    }

    /**
     * Puts the Bundle under the "data" extra, sets RESULT_OK and finishes; it does nothing when
     * detached.
     */
    protected void backWithResult(Bundle data){
        Activity activity = getActivity();
        if(activity != null){
            Intent intent = new Intent();
            intent.putExtra("data", data);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

    }


    /**
     * Describes the toolbar. showBack starts false and icon starts null, so the title text is
     * used. The add methods create rightActions on first use, and the order of additions is the
     * left-to-right order on screen.
     */
    public static class ToolBarInfo{
        public Drawable   icon;
        public String     backText;//非空则显示
        public boolean    showBack;
        public String     title;
        public ArrayList<ToolBarAction> rightActions;

        public ToolBarInfo(String title) {
            this.showBack = false;
            this.title = title;
        }
        /**
         * Returns the new action so colour setters can be chained.
         */
        public ToolBarAction addAction(int actionId, int imageResId){
            if(rightActions == null){
                rightActions = new ArrayList<>();
            }
            ToolBarAction action = new ToolBarAction(actionId, imageResId);
            rightActions.add(action);
            return action;
        }
        public ToolBarAction addNamedAction(int actionId, String name){
            if(rightActions == null){
                rightActions = new ArrayList<>();
            }
            ToolBarAction action = new ToolBarAction(actionId, name);
            rightActions.add(action);
            return action;
        }

        /**
         * teztColor is a colour resource id, stored through setTextColor.
         */
        public ToolBarAction addColoredAction(int actionId, String name, int teztColor){
            if(rightActions == null){
                rightActions = new ArrayList<>();
            }
            ToolBarAction action = new ToolBarAction(actionId, name);
            action.setTextColor(teztColor);
            rightActions.add(action);
            return action;
        }

        /**
         * Returns the ToolBarInfo rather than the action, so calls chain on the info.
         */
        public ToolBarInfo addSubMenu(int actionId, int imageResId, List<ToolBarAction> subActions){
            if(rightActions == null){
                rightActions = new ArrayList<>();
            }
            rightActions.add(new ToolBarSubMenu(actionId, imageResId, subActions));
            return this;
        }
    }

    /**
     * iconRes > 0 picks an icon, textColor -1 means no override, and tag is handed back in
     * onToolBarMenuClick. hasDivider is used only for popup items.
     */
    public static class ToolBarAction{
        public boolean hasDivider = false;
        public String  title;
        public int     textColor = -1;
        public int     actionId;
        public int     iconRes;
        public Object  tag; //如果需要的话

        /**
         * A negative actionId throws, while zero passes the check.
         */
        public ToolBarAction(int actionId, int iconRes) {
            this.actionId = actionId;
            this.iconRes = iconRes;
            if(actionId < 0){
                throw new RuntimeException("  actionId:" + actionId + "  must be bigger than 0 ");
            }
        }
        public ToolBarAction(int actionId, String title){
            this(actionId, title, false);
        }
        public ToolBarAction(int actionId, String title, boolean hasDivider){
            this.actionId = actionId;
            this.title = title;
            this.hasDivider = hasDivider;
            if(actionId < 0){
                throw new RuntimeException("  actionId:" + actionId + "  must be bigger than 0 ");
            }
        }
        public ToolBarAction(int actionId, String title, int iconRes){
            this(actionId, title, iconRes, false);
        }

        public ToolBarAction(int actionId, String title, int imgRes , boolean hasDivider){
            this.actionId = actionId;
            this.title = title;
            this.iconRes = imgRes;
            this.hasDivider = hasDivider;
        }
        public ToolBarAction setTextColor(int color){
            textColor = color;
            return this;
        }

        /**
         * Other names for setTextColor; each takes a colour resource id.
         */
        public ToolBarAction setColorRes(int color){
            return setTextColor(color);
        }
        public ToolBarAction setColor(int color){
            return setTextColor(color);
        }
        public ToolBarAction addColor(int color){
            return setTextColor(color);
        }
        public ToolBarAction setBackgroundColor(int color){
            return setTextColor(color);
        }
    }

    /**
     * An icon action whose click opens a popup of subActions. It keeps the list it was given, not
     * a copy.
     */
    public static class ToolBarSubMenu extends ToolBarAction{
        private List<ToolBarAction> subActions;

        public ToolBarSubMenu(int actionId, int iconRes, List<ToolBarAction> actions) {
            super(actionId, iconRes);
            subActions = actions;
        }



        public List<ToolBarAction> getSubActions() {
            return subActions;
        }

        public boolean isSubActionsEmpty(){
            // A null or empty list means showPopMenu returns without showing anything.
            return subActions == null || subActions.isEmpty();
        }
    }

}
