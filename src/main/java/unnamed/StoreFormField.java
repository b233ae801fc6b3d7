/*
 * One row of a store form that pairs a text field with an image, checks both and writes them into
 * a request parameter map. createAndBindView must run first: it inflates the row, registers the
 * field with the PhotoUploader carried in the ViewOptions tag, and keeps editText and rootView.
 * isValid, obtainParam and setPath all dereference those views. Tapping the image asks that
 * uploader for a photo; setPath previews a local file and onUploaded records the uploaded url with
 * its size.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.base.widget.CommonImageView;
import com.galmerio.android.R;

import java.io.File;
import java.util.HashMap;

public class StoreFormField extends LayoutModel implements
        View.OnClickListener,
        PhotoUploader.UploadItem {

    public EditText editText;
    private String hintText;
    private String errorMessage;
    private String initialText;
    private String imageUrl;
    protected int placeholderRes;
    private String imagePath;
    private String paramKey;
    private String paramName;
    private String cropParam;
    private View rootView;


    /**
     * paramKey names the text entry and paramName the image entry; paramError is the toast shown
     * when there is neither a picked path nor an initial url.
     */
    public StoreFormField(String paramKey, String hintText, String paramName,String paramError) {
        this.paramKey=paramKey;
        this.hintText = hintText;
        this.paramName = paramName;
        this.errorMessage=paramError;
    }

    public StoreFormField setInitialValue(String title, String imageUrl) {
        this.initialText = title;
        this.imageUrl = imageUrl;
        return this;
    }

    public StoreFormField setPlaceholderRes(int picRes) {
        this.placeholderRes = picRes;
        return this;
    }

    @Override
    public boolean isValid(Context context) {
        // The text is trimmed before the blank check, so whitespace alone fails, with a prompt
        // built from the hint text.
        if (FormatUtils.isBlank(editText.getEditableText().toString().trim())) {
            ToastUtils.showToast(context, "请输入" + hintText, Toast.LENGTH_LONG);
            return false;
        }
        // Either a newly picked path or the initial url is enough, so this check can pass before
        // the picked file is uploaded.
        if (FormatUtils.isBlank(imagePath) && FormatUtils.isBlank(imageUrl)) {
            ToastUtils.showToast(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        params.put(paramKey, editText.getEditableText().toString().trim());
        // An uploaded value takes priority over the initial url, and if both are blank the image
        // key is left out. The map is modified in place and returned.
        if (!FormatUtils.isBlank(cropParam)) {
            params.put(paramName, cropParam);
        } else if (!FormatUtils.isBlank(imageUrl)) {
            params.put(paramName, imageUrl);
        }
        return params;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, ViewOptions options) {
        View view = inflater.inflate(R.layout.store_name, container, false);

        // The options tag must hold a PhotoUploader; registering here links this item to it before
        // any tap can reach pickImage.
        picker = (PhotoUploader) options.getTag();
        picker.addItem(this);
        editText = view.<EditText>findViewById(R.id.edit_info);
        editText.setTextSize(12f);
        if (!FormatUtils.isBlank(hintText)) {
            editText.setHint(hintText);

        }
        if (!FormatUtils.isBlank(initialText)) {
            editText.setText(initialText);
        }

        CommonImageView image = view.<CommonImageView>findViewById(com.android.base.R.id.image);
        if (!FormatUtils.isBlank(imageUrl)) {

            image.loadImageUrl(true, imageUrl);
        } else if (placeholderRes > 0) {

            image.setImageResource(placeholderRes);
        }

        image.setOnClickListener(this);
        container.addView(view);
        // A divider is appended after each row, so the container gains two children per field.
        inflater.inflate(R.layout.common_h_line, container, true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        // Gives width and height the same value, 142 scaled by DisplayUtils, so the image is
        // square.
        layoutParams.height = layoutParams.width =DisplayUtils.scaleToScreen(container.getContext(),142);
        rootView = view;
        return view;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == com.android.base.R.id.image) {
            pickImage();
        }
    }

    PhotoUploader picker;

    public void pickImage() {
        picker.pickPhoto(this);
    }

    @Override
    public void setPath(String path) {
        this.imagePath = path;

        Bitmap bitmap = null;
        try {
            // The path is stored before decoding, so getPath returns it even if decoding the
            // preview bitmap throws.
            bitmap = BitmapUtil.decodeScaledBitmap(new File(path), 200, 10);
            CommonImageView imageView = rootView.<CommonImageView>findViewById(com.android.base.R.id.image);
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            throw e;
        }

    }

    @Override
    public void onUploaded(String url, int[] uploadImageSize) {
        // Joins url, '#', width, '_' and height; for example url u with size {640, 480} gives
        // "u#640_480", which obtainParam sends under paramName.
        cropParam = url + "#" + uploadImageSize[0] + "_" + uploadImageSize[1];
    }

    @Override
    public String getPath() {
        return imagePath;
    }

}
