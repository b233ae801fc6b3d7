package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Stand-in for the photo picker library's picker screen that PhotoPicker starts (a device gallery
 * and camera cannot be had here). It "picks" one photo: a small generated JPEG written to the cache
 * directory, handed back with RESULT_OK under PhotoPicker.KEY_SELECTED_PHOTOS. If the file cannot
 * be written the pick is cancelled.
 */
public class PhotoPickerActivity extends Activity {

    private static final int SIZE = 64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = new ArrayList<>();
        try {
            paths.add(writePhoto().getAbsolutePath());
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private File writePhoto() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x4c, 0x8b, 0xc9));
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG encoding failed");
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file;
    }
}
