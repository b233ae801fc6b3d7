/*
 * Container whose children attach directly to the parent it is given, with no view of its own.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 *  列表型容器
 */
public class ListContainerModel extends ContainerModel {

    public ListContainerModel(List<? extends LayoutModel> modelList) {
        super(null, modelList);
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup parent, ViewOptions options) {
        // Using the parent as its own container avoids the missing-layout exception and makes the
        // superclass skip this node's margins.
        mSelfContainer = parent;
        super.createAndBindView(res, layoutInflater, parent, options);
        return mSelfContainer;
    }
}
