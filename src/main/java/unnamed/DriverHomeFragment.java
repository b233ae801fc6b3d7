/*
 * Driver home screen: three tabs list orders by delivery state, and an avatar in the title bar
 * opens DriverCenterPage. createContentView inflates the title layout and, in the same call,
 * starts an async member-info request. When that request succeeds, the avatar URL from the
 * response is loaded into the title image, which then gets this fragment as its click listener. A
 * progress view is shown while the request runs and is hidden when it finishes.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonImageView;
import com.galmerio.android.R;
import com.galmerio.android.driverorder.PersonalAvatarResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

public class DriverHomeFragment extends BaseTabFragment implements View.OnClickListener {

	@Override
	protected TabInfo[] getTabs() {
		Resources res = getResources();
		// Tab order is pending (state 1), in delivery (state 2), then finished (state 3); each
		// tab's fragment class fixes its own state in its constructor.
		return new TabInfo[] { new TabInfo(res, "待配送", PendingOrderFragment.class, "driver_order"), // 运单
				new TabInfo(res, "配送中", DistributionFragment.class, "driver_distribution"), new TabInfo(res, "配送完成", OrderFinishFragment.class, "order_finish"), };
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup group) {
		// The request runs asynchronously, so bindAvatar's lookup of the image in the content
		// layout happens after this method has returned the inflated title.
		initDockBar();
		return inflater.inflate(R.layout.driver_title, group);
	}

	private void initDockBar() {

		GetRequest request = OkGo.<CommonResponse<PersonalAvatarResult>> get(AppConfig.sAppName + "/member/memberInfo").tag(this).cacheKey("memberInfo").cacheMode(CacheMode.NO_CACHE);

		request.execute(new JsonCallback<CommonResponse<PersonalAvatarResult>>(getActivity()) {
			@Override
			public void onStart(Request<CommonResponse<PersonalAvatarResult>, ? extends Request> request) {
				super.onStart(request);
				showProgressView(false, false);
			}

			@Override
			public void onSuccess(Response<CommonResponse<PersonalAvatarResult>> response) {
				// Results that arrive while isStateOk reports false are dropped instead of
				// touching views.
				if (!isStateOk()) {
					return;
				}
				CommonResponse<PersonalAvatarResult> getUserResponse = response.body();
				showAvatar(getUserResponse.data);
			}

			@Override
			public void onError(Response<CommonResponse<PersonalAvatarResult>> response) {
				if (!isStateOk()) {
					return;
				}
				super.onError(response);
			}

			@Override
			public void onFail(int errorType, String message) {
				super.onFail(errorType, message);

			}

			@Override
			public void onFinish() {
				super.onFinish();
				hiddenProgressView(true);
			}

			@Override
			public boolean onTokenError() {
				return true;
			}
		});
	}

	private void showAvatar(PersonalAvatarResult avatarResult) {
		// A response without data leaves the image as it was.
		if (avatarResult == null) {
			return;
		}
		bindAvatar(avatarResult);
	}

	/**
	 * 显示头像
	 */
	protected void bindAvatar(PersonalAvatarResult avatarResult) {
		CommonImageView imageView = (CommonImageView) getContentLayout().findViewById(R.id.persona_image);
		imageView.loadImageUrl(false, avatarResult.getMemberInfo().getAvatar());
		imageView.setOnClickListener(this);
	}

	@Override
	protected boolean isSupportProgress() {
		return true;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {

		case R.id.persona_image:
			BaseFragmentActivity.startFragment(view.getContext(), DriverCenterPage.class);
			break;
		}

	}
}
