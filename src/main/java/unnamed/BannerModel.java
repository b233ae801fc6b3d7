/*
 * Builds a banner image view that spans the full screen width, with a height taken from a fixed
 * design height scaled by the app config's scale factor. The image is not loaded here: when the
 * caller passes a task list as the options tag, a Runnable that loads imageUrl is added to it for
 * the caller to run later. The view is tagged with this model so code holding only the view can
 * get the model back.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.base.BaseApp;
import com.android.base.widget.CommonImageView;
import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerModel extends LayoutModel implements BannerItemProvider {

	@Expose
	@SerializedName("imageUrl")
	private String imageUrl;

	private Integer position;

	/**
	 * Height in design units, scaled by the config factor in createView.
	 */
	private static int designHeight = 644;

	/**
	 * Static, so it is shared by every banner: -1 means not yet computed, and the first createView
	 * fixes the value for all later ones.
	 */
	private static int cachedHeight = -1;

	public void setPosition(Integer position) {
		this.position = position;
	}

	@Override
	public View createView(Resources resources, LayoutInflater inflater, ViewGroup parent, ViewOptions opts) {

		ImageView view = (ImageView) inflater.inflate(R.layout.banner_item, parent, false);

		AppConfig config = ((BaseApp) parent.getContext().getApplicationContext()).appConfig;
		int screenSize[] = AppConfig.getScreenSize();
		int width = screenSize[0];

		// For example, a scale factor of 0.5 gives (int)(644 * 0.5) = 322 pixels, with the cast
		// truncating any fraction.
		if (cachedHeight < 0) {
			cachedHeight = (int) (designHeight * config.getScaleFactor());
		}
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = cachedHeight;
		view.setScaleType(ImageView.ScaleType.CENTER);

		view.setLayoutParams(layoutParams);

		// image loading is deferred to the tasks collected by the caller
		if (null != opts.getTag()) {
			// The tag must be an ArrayList of Runnables owned by the caller, and the inflated root
			// must also be a CommonImageView, or these casts throw.
			final CommonImageView commonView = (CommonImageView) view;
			((ArrayList<Runnable>) opts.getTag()).add(new Runnable() {

				@Override
				public void run() {
					// imageUrl is read when the task runs, not when it is queued, so a setImageUrl
					// in between is picked up.
					commonView.loadImageUrl(false, imageUrl);
				}
			});
		}
		view.setTag(R.id.view_tag_model, this);
		return view;
	}


	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public void onBannerClick(Activity activity) {
	}
}
