package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmerio.android.R;
import com.galmerio.android.drivercenter.DriverCenterResult;

import java.util.Arrays;

/**
 * 司机中心
 */
public class DriverCenterPage extends BaseFragment {
    DriverCenterResult.DriverListItem driverInfo;
    ViewGroup contentGroup;
    ListContainerModel itemGroup;

    @Override
    protected ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("司机中心");
        info.showBack = true;
        return info;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_scrollview, container, false);
        contentGroup = (ViewGroup) root.findViewById(R.id.main_content);
        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here rather than in onCreate because contentGroup is only set once onCreateMyView
        // has run.
        buildItems();
    }

    private void buildItems() {
        itemGroup = new ListContainerModel(Arrays.asList(
                new DriverPersonItem(driverInfo),
                new DriverOrderStatsItem(driverInfo).setMarginLeft(12).setMarginRight(12)
        ));
        // A null holder gives the items no host, which these items don't need since they only set
        // text.
        itemGroup.createAndBindView(getResources(), LayoutInflater.from(getActivity()), contentGroup, null);
    }

    @Override
    protected boolean isSupportProgress() {
        return true;
    }

    @Override
    protected boolean isSupportContainerPadding() {
        return false;
    }
}
