/*
 * Loads the driver center data once the view exists, then builds two display rows, the person row
 * and the order stats row, into the scroll view's content group. Nothing is shown until the
 * request succeeds with a non-empty list.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.model.CommonResponse;
import com.galmerio.android.R;
import com.galmerio.android.drivercenter.DriverCenterResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.Arrays;

/**
 * 司机中心
 */
public class DriverCenterPage extends BaseFragment {
    /**
     * Set from the first list entry before buildItems runs; both rows read from it.
     */
    DriverCenterResult.DriverListItem driverInfo;
    /**
     * Assigned in onCreateMyView and used as the parent for the rows.
     */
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
        // Built once the driver's data is back, and not in onCreate because contentGroup is only
        // set once onCreateMyView has run.
        loadDriverInfo();
    }

    /**
     * The signed-in driver's name, plate number and task figures (allList holds the one driver).
     */
    private void loadDriverInfo() {
        GetRequest request = OkGo.<CommonResponse<DriverCenterResult>>get(AppConfig.sAppName + "/driver/driverCenter")
                .tag(this).cacheKey("driverCenter").cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<DriverCenterResult>>(getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<DriverCenterResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                DriverCenterResult result = response.body().data;
                // A null result, a null list or an empty list builds nothing and leaves the page
                // blank; entries past the first are ignored.
                if (result != null && result.getList() != null && !result.getList().isEmpty()) {
                    driverInfo = result.getList().get(0);
                    buildItems();
                }
            }
        });
    }

    private void buildItems() {
        itemGroup = new ListContainerModel(Arrays.asList(
                new DriverPersonItem(driverInfo),
                new DriverOrderStatsItem(driverInfo).setMarginLeft(12).setMarginRight(12)
        ));
        // Null view options, since these rows read only their driver data.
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
