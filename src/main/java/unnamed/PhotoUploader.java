/*
 * Collects upload items, fills each one's path from a single-photo picker, then uploads all filled
 * items as images. pickPhoto remembers the item in currentItem, and onActivityResult writes the
 * chosen path back to it. uploadAll drops items without a path and loads scaled bytes on a
 * background thread. It then posts message 200 to a main-looper UploadHandler, which starts one
 * upload per item. Each success or failure raises the shared uploadedCount, and the last one posts
 * message 100, which calls listener.onFinish2; with no items, 100 is posted at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.base.updownfile.UploadType;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class PhotoUploader {
    private Activity activity;

    /**
     * Indexes in this list are the indexes carried through UploadData arrays and upload callbacks,
     * so its order must not change during an upload.
     */
    ArrayList<UploadItem> items = new ArrayList<UploadItem>();

    public void addItem(UploadItem item) {
        items.add(item);
    }

    public void pickPhoto(UploadItem item) {
        // Only one pick can be pending; a second call before the result replaces the remembered
        // item.
        currentItem = item;
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .start(activity);
    }

    public void uploadAll() {

        // Walking backwards lets remove(i) shift only entries already checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (FormatUtils.isBlank(items.get(i).getPath())) {
                items.remove(i);
            }
        }

        // Captured once so the background loader, the 200 message and the completion check all
        // agree on the total.
        final int count = items.size();
        if (count > 0) {
            uploadedCount = 0;
            // Clearing the old handler drops messages still queued from an earlier uploadAll, so
            // they cannot fire against the new run.
            if (handler != null)
                handler.removeCallbacksAndMessages(null);

            handler = new UploadHandler(Looper.getMainLooper());

            new AsyncTask<String, Void, UploadData[]>() {

                @Override
                protected void onPostExecute(UploadData[] result) {
                    onImagesLoaded(result);
                }

                @Override
                protected void onPreExecute() {
                    if (listener != null)
                        listener.onStart2();
                }

                @Override
                protected UploadData[] doInBackground(String... params) {
                    // Runs on the thread pool, off the main thread, because the bitmap work is
                    // heavy.
                    return loadImages(params);
                }

                protected void onImagesLoaded(UploadData[] result) {
                    // A null result means at least one image failed to load; the whole batch is
                    // then abandoned with onError2 and no upload starts.
                    if (result == null) {
                        if (listener != null)
                            listener.onError2();
                        return;
                    }

                    handler.removeMessages(200);
                    Message msg = handler.obtainMessage(200);
                    // The total travels in arg1 and the loaded data in obj; the handler reads both
                    // back.
                    msg.arg1 = count;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }

                protected UploadData[] loadImages(String... params) {
                    // Slot i matches items.get(i), so an upload callback can find its item again
                    // by index.
                    UploadData[] result2 = new UploadData[count];
                    for (int i = 0; i < count; i++) {
                        UploadData data = new UploadData();
                        byte[] bytes = BitmapUtil
                                .loadScaledBytesWithSize(
                                        items.get(i).getPath(),
                                        500,
                                        150,
                                        data.size);
                        // One failed image stops the loop and returns null for the whole batch.
                        if (bytes == null)
                            return null;

                        data.data = bytes;
                        result2[i] = data;
                    }

                    return result2;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (handler != null)
                handler.removeCallbacksAndMessages(null);

            // With nothing to upload, the finish message is still delivered through a fresh
            // handler, so onFinish2 runs on the main looper, as in the normal path.
            handler = new UploadHandler(Looper.getMainLooper());
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
        }
    }

    public interface UploadItem {
        String getPath();

        void setPath(String path);

        void onUploaded(String url, int[] size);
    }

    public interface UploadListener {
        void onStart2();

        void onError2();

        void onFinish2();
    }

    /**
     * Set by pickPhoto and cleared once a path has been stored.
     */
    private UploadItem currentItem;

    UploadListener listener;

    public PhotoUploader(Activity activity, UploadListener _listener) {
        this.activity = activity;
        this.listener = _listener;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK
                && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666)
                && data != null) {
            List<String> paths = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (!paths.isEmpty()) {
                String path = paths.get(0);
                currentItem.setPath(path);
                // Clearing the field means a repeated result cannot overwrite the same item again.
                currentItem = null;
                return true;
            }
        }


        return false;
    }

    UploadHandler handler;
    /**
     * Reset to zero at the start of each uploadAll and compared with the batch total to detect the
     * end.
     */
    private int uploadedCount;

    public class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    onAllUploaded();
                    break;

                case 200:
                    UploadData[] datas = (UploadData[]) msg.obj;
                    final int count = msg.arg1;
                    // Every slot starts its own upload at once; the uploads are not chained one
                    // after another.
                    for (int i = 0, len = datas.length; i < len; i++) {
                        if (datas[i] != null && datas[i].data != null)
                            uploadImage(datas[i], i, count);
                    }
                    break;
            }
        }
    }

    private void onAllUploaded() {
        if (listener != null)
            listener.onFinish2();
    }

    private void uploadImage(UploadData data, final int index, final int total) {
        UploaderFactory.create(activity).upload(data, UploadType.IMAGE, new UploadCallback() {

            @Override
            public void onSuccess(String url, UploadInfo info, int[] size) {
                // The index given to uploadImage is the position in items, so the right item
                // receives its URL and size.
                items.get(index).onUploaded(url, size);

                uploadedCount++;
                if (uploadedCount == total) {
                    handler.removeMessages(100);
                    handler.sendEmptyMessage(100);
                }

            }

            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onFailure(String reason, Exception ex) {
                // Failures also count toward the total, so onFinish2 still fires when some uploads
                // fail; for example, with 3 images, 2 successes and 1 failure still reach 3.
                uploadedCount++;
                if (uploadedCount == total) {
                    handler.removeMessages(100);
                    handler.sendEmptyMessage(100);
                }

            }
        });
    }

}
