/*
 * Image picker tile for a form. createAndBindView inflates a tile a quarter of the screen wide,
 * shows a URL image or a placeholder, and registers itself when the view options carry a
 * PhotoUploader. Tapping the image asks that uploader to pick a photo; the uploader then calls
 * setPath with the local file and onUploaded with a key and a size. obtainParam prefers the upload
 * key over the URL and appends it to any value already under the same parameter, so several tiles
 * build one comma-separated list. The delete badge resets all image sources and restores the
 * placeholder.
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

import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonImageView;
import com.galmerio.android.R;

import java.io.File;
import java.util.HashMap;

public class ImageItem extends LayoutModel implements View.OnClickListener,
		PhotoUploader.UploadItem {

	protected String paramName;
	protected String title;
	protected String prompt;
	/**
	 * Toast text for a missing required image; a blank value shows an empty toast.
	 */
	private String warningMessage;
	private View itemView;
	/**
	 * Three image sources: imageUrl from setImageUrl, imagePath from the picker and imageKey from
	 * the upload result.
	 */
	private String imageUrl;
	private String imagePath;
	private String imageKey;
	protected int placeholderRes;
	PhotoUploader picker;
	/**
	 * showWarning only silences the toast; a missing required image still fails validation.
	 */
	private boolean showWarning = true;
	private boolean required = true;

	public ImageItem(String paramName, int placeholderRes, String title,
			String prompt, String warningMessage) {
		super();
		this.paramName = paramName;
		this.placeholderRes = placeholderRes;
		this.title = title;
		this.prompt = prompt;
		this.warningMessage = warningMessage;
	}

	public ImageItem(String paramName, int placeholderRes, String warningMessage) {
		this(paramName, placeholderRes, null, null, warningMessage);
	}

	public ImageItem setShowWarning(boolean showWarning) {
		this.showWarning = showWarning;
		return this;
	}

	public ImageItem setTitle(String title) {
		this.title = title;
		return this;
	}

	public ImageItem setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	public ImageItem setRequired(boolean required) {
		this.required = required;
		return this;
	}

	@Override
	public View createAndBindView(Resources resources, LayoutInflater inflater,
			ViewGroup root, ViewOptions viewOptions) {
		View view = inflater.inflate(R.layout.common_image_one_h, root, false);
		root.addView(view);
		// Tile width is a quarter of the screen width. For example, 1080 px gives 270 px, and the
		// image inside is then set to 268 x 268.
		int size = AppConfig.getScreenSize()[0] / 4;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.width = size;
		params.setMargins(2, 2, 2, 2);
		view.setLayoutParams(params);
		// Without a tagged PhotoUploader, picker stays null and taps on the image do nothing.
		if (viewOptions != null && viewOptions.getTag() != null) {
			picker = (PhotoUploader) viewOptions.getTag();
			picker.addItem(this);
		}
		TextView text;
		if (!FormatUtils.isBlank(title)) {
			text = ((TextView) view.findViewById(R.id.image_title));
			text.setText(title);
			text.setVisibility(View.VISIBLE);
		} else {
			((TextView) view.findViewById(R.id.image_title))
					.setVisibility(View.GONE);
		}
		if (!FormatUtils.isBlank(prompt)) {
			text = ((TextView) view.findViewById(R.id.image_prompt));
			text.setText(prompt);
			text.setVisibility(View.VISIBLE);
		} else {
			((TextView) view.findViewById(R.id.image_prompt))
					.setVisibility(View.GONE);
		}
		CommonImageView image = (CommonImageView) view
				.findViewById(com.android.base.R.id.image);
		CircleImageView delete = (CircleImageView) view
				.findViewById(R.id.delete);
		if (!FormatUtils.isBlank(imageUrl)) {
			image.loadImageUrl(false, imageUrl);
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(this);
		} else {
			// With no URL and a placeholder id of 0 or less, the image and the delete badge keep
			// whatever state the layout gives them.
			if (placeholderRes > 0) {
				image.setImageResource(placeholderRes);
				delete.setVisibility(View.INVISIBLE);
				delete.setOnClickListener(null);
			}
		}
		image.setOnClickListener(this);
		ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
		layoutParams.width = layoutParams.height = size - 2;
		image.setLayoutParams(layoutParams);
		view.setTag(R.id.view_tag1, this);
		ViewIdUtils.setViewId(view);
		// Kept so that clearImage and setPath can update the tile later; both need
		// createAndBindView to have run.
		this.itemView = view;
		return root;
	}

	@Override
	public boolean isValid(Context context) {
		if (!required)
			return true;
		// Either a picked file or an existing URL satisfies the check; an upload key alone is not
		// tested here.
		if (FormatUtils.isBlank(imagePath) && FormatUtils.isBlank(imageUrl)) {
			if (showWarning)
				ToastUtils
						.showToast(
								context,
								FormatUtils.isBlank(warningMessage) ? ""
										: warningMessage, Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> params) {
		// several images share one parameter, joined by commas
		if (!FormatUtils.isBlank(imageKey)) {
			String value = params.get(paramName);
			// Example: params holds "k1#100_80" and this tile's key is "k2#50_60", so the result
			// is "k1#100_80,k2#50_60". A blank existing value starts a new value with no leading
			// comma.
			value = FormatUtils.isBlank(value) ? "" : value + ",";
			value += imageKey;
			params.put(paramName, value);

		} else if (!FormatUtils.isBlank(imageUrl)) {
			String value = params.get(paramName);
			value = FormatUtils.isBlank(value) ? "" : value + ",";
			value += imageUrl;
			params.put(paramName, value);
		}
		return params;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The delete badge clears the image, the image body opens the picker, and other ids are
		// ignored.
		if (id == R.id.delete) {
			clearImage();
		} else if (id == com.android.base.R.id.image) {
			pickImage();
		}
	}

	private void clearImage() {
		// All three sources are reset, because isValid and obtainParam each read from them.
		imageUrl = "";
		imagePath = "";
		imageKey = "";
		if (placeholderRes > 0) {
			CircleImageView delete = (CircleImageView) itemView
					.findViewById(R.id.delete);
			delete.setVisibility(View.INVISIBLE);
			delete.setOnClickListener(null);
			((CommonImageView) itemView.findViewById(com.android.base.R.id.image))
					.setImageResource(placeholderRes);
		}
	}

	public void pickImage() {
		if (picker != null)
			picker.pickPhoto(this);
	}

	@Override
	public void setPath(String path) {
		imagePath = path;
		// imagePath is already set before decoding, and a decode failure is only logged, so the
		// path still counts for validation.
		try {
			Bitmap bitmap = BitmapUtil.decodeScaledBitmap(new File(path), 200,
					10);
			((CommonImageView) itemView.findViewById(com.android.base.R.id.image))
					.setImageBitmap(bitmap);
			CircleImageView delete = (CircleImageView) itemView
					.findViewById(R.id.delete);
			// Once a local image is shown, the delete badge becomes visible and clickable.
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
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
