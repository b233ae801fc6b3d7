package unnamed;

import android.app.Activity;

import me.iwf.photopicker.PhotoPicker;

/**
 * Opens the photo picker for a single pick, the same picker PhotoUploader.pickPhoto starts; the
 * picked path comes back to the activity as a result (PhotoUploader.onActivityResult reads it).
 */
public class ImagePicker {

    private int maxCount = 1;

    private boolean showCamera;

    public static ImagePicker getInstance() {
        return new ImagePicker();
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public void start(Activity activity) {
        PhotoPicker.builder()
                .setPhotoCount(maxCount)
                .setShowCamera(showCamera)
                .start(activity);
    }
}
