package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Scales photos down before they are shown or uploaded: the longer side is brought to at most
 * maxSide pixels, then the JPEG quality is lowered until the file fits in maxKb kilobytes (or
 * the quality reaches its floor).
 */
public class BitmapUtil {

    private static final int MIN_QUALITY = 10;

    /**
     * The picture at path scaled and compressed as described above, as JPEG bytes; outSize gets
     * its width and height. Null when the file cannot be decoded.
     */
    public static byte[] loadScaledBytesWithSize(String path, int maxSide, int maxKb, int[] outSize) {
        Bitmap bitmap = decodeToMaxSide(path, maxSide);
        if (bitmap == null) {
            return null;
        }
        outSize[0] = bitmap.getWidth();
        outSize[1] = bitmap.getHeight();
        byte[] bytes = compress(bitmap, maxKb);
        bitmap.recycle();
        return bytes;
    }

    /**
     * The picture in file as it looks after loadScaledBytesWithSize, for a preview. Null when the
     * file cannot be decoded.
     */
    public static Bitmap decodeScaledBitmap(File file, int maxSide, int maxKb) {
        byte[] bytes = loadScaledBytesWithSize(file.getAbsolutePath(), maxSide, maxKb, new int[2]);
        if (bytes == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Drawable getLauncherDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    private static Bitmap decodeToMaxSide(String path, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // Decode at the largest power-of-two reduction that still leaves the longer side at least
        // maxSide, then scale exactly.
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        int side = Math.max(decoded.getWidth(), decoded.getHeight());
        if (side <= maxSide) {
            return decoded;
        }
        float scale = (float) maxSide / side;
        int width = Math.max(1, Math.round(decoded.getWidth() * scale));
        int height = Math.max(1, Math.round(decoded.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    private static byte[] compress(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > MIN_QUALITY) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
