/*
 * Full-width image picker row. It registers with the PhotoUploader carried in the view options,
 * shows the title, an optional prompt and either a URL image or a placeholder, and opens the
 * picker on tap. The uploader later supplies a local path through setPath and an upload key
 * through onUploaded. obtainParam sends the key when present, otherwise the original URL,
 * overwriting any earlier value under paramKey. Unlike ImageItem, it has no delete badge and no
 * optional mode.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.widget.CommonImageView;
import com.galmerio.android.R;

import java.io.File;
import java.util.HashMap;

public class SimpleImageItem extends LayoutModel implements View.OnClickListener,
		PhotoUploader.UploadItem {

	protected String paramKey;
	protected String title;
	protected String prompt;
	private String warning;
	private View itemView;
	private String imageUrl;
	private String imagePath;
	private String imageKey;
	protected int placeholderRes;
	PhotoUploader picker;
	/**
	 * Horizontal padding for the row, in raw pixels.
	 */
	private int padding = 43;

	public SimpleImageItem(String paramKey, int placeholderRes, String title,
			String prompt) {
		this.paramKey = paramKey;
		this.placeholderRes = placeholderRes;
		this.title = title;
		this.prompt = prompt;
	}

	public SimpleImageItem setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	@Override
	public View createAndBindView(Resources resources, LayoutInflater inflater,
			ViewGroup root, ViewOptions viewOptions) {
		View view = inflater.inflate(R.layout.common_image_one, root, false);
		view.setPadding(padding, 0, padding, 0);
		// viewOptions must be non-null and carry a PhotoUploader tag; otherwise this cast or the
		// next call throws.
		picker = (PhotoUploader) viewOptions.getTag();
		picker.addItem(this);
		((TextView) view.findViewById(R.id.image_title)).setText(title);
		if (!FormatUtils.isBlank(prompt))
			((TextView) view.findViewById(R.id.image_prompt)).setText(prompt);
		else
			((TextView) view.findViewById(R.id.image_prompt))
					.setVisibility(View.GONE);
		CommonImageView image = (CommonImageView) view
				.findViewById(com.android.base.R.id.image);
		if (!FormatUtils.isBlank(imageUrl))
			image.loadImageUrl(false, imageUrl);
		else if (placeholderRes > 0)
			image.setImageResource(placeholderRes);
		image.setOnClickListener(this);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image
				.getLayoutParams();
		// Image height is scaled from a base value of 626 to fit the current screen.
		layoutParams.height = DisplayUtils.scaleToScreen(root.getContext(), 626);
		view.setTag(R.id.view_tag1, this);
		ViewIdUtils.setViewId(view);
		this.itemView = view;
		// The divider is added before the row, so it sits above it.
		inflater.inflate(R.layout.common_h_line, root, true);
		root.addView(view);
		return view;
	}

	@Override
	public boolean isValid(Context context) {
		// Either a picked file or a URL passes; a blank warning gives an empty toast.
		if (FormatUtils.isBlank(imagePath) && FormatUtils.isBlank(imageUrl)) {
			ToastUtils.showToast(context, FormatUtils.isBlank(warning) ? ""
					: warning, Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> params) {
		// Unlike ImageItem, this puts a single value and overwrites any earlier one under the same
		// key.
		if (!FormatUtils.isBlank(imageKey)) {
			params.put(paramKey, imageKey);
		} else if (!FormatUtils.isBlank(imageUrl)) {
			params.put(paramKey, imageUrl);
		}
		return params;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.android.base.R.id.image) {
			pickImage();
		}
	}

	public void pickImage() {
		// Relies on picker having been set in createAndBindView.
		picker.pickPhoto(this);
	}

	@Override
	public void setPath(String path) {
		// The path is stored before decoding, so it counts for isValid even if the decode below
		// throws.
		imagePath = path;
		try {
			Bitmap bitmap = BitmapUtil.decodeScaledBitmap(new File(path), 200,
					10);
			((CommonImageView) itemView.findViewById(com.android.base.R.id.image))
					.setImageBitmap(bitmap);
		} catch (Exception e) {
			// Decode failures propagate to the caller of setPath, whereas ImageItem only logs
			// them.
			throw e;
		}
	}

	@Override
	public void onUploaded(String key, int[] size) {
		// key followed by the image width and height
		imageKey = key + "#" + size[0] + "_" + size[1];
	}

	@Override
	public String getPath() {
		return imagePath;
	}
}
