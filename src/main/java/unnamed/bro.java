package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * The photo picker's builder under the short names PhotoUploader calls:
 * bro.a().a(photoCount).b(showCamera).a(activity) starts the picker for result. The picked paths
 * come back under EXTRA_SELECTED_PHOTOS with request code REQUEST_CODE.
 */
public class bro {

    public static final int REQUEST_CODE = 233;
    public static final String EXTRA_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";

    private int photoCount = 9;
    private boolean showCamera;

    public static bro a() {
        return new bro();
    }

    /**
     * How many photos may be picked.
     */
    public bro a(int photoCount) {
        this.photoCount = photoCount;
        return this;
    }

    /**
     * Whether the picker offers the camera.
     */
    public bro b(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public void a(Activity activity) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, photoCount);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
