package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the QR scanner screen that the home toolbar's "扫一扫" starts with the action
 * android.intent.action.scan (a camera cannot be had here). The camera's picture is the image file
 * named by the system property "scan.image"; the QR code in it is read with ZXing. Its text goes
 * back with RESULT_OK as the bundle "data" holding "result". Without a picture, or without a QR
 * code in it, the scan is cancelled.
 */
public class ScanActivity extends Activity {

    public static final String IMAGE_PROPERTY = "scan.image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = readQrCode(System.getProperty(IMAGE_PROPERTY));
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("result", text);
            Intent data = new Intent();
            data.putExtra("data", bundle);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private static String readQrCode(String path) {
        byte[] picture = path == null ? null : readFile(path);
        Bitmap bitmap = picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private static byte[] readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
