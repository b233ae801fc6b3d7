/*
 * Builds a black-and-white QR bitmap from text with ZXing, cuts away the white border, and can
 * overlay a logo scaled to one fifth of the code's width. createQrBitmap encodes, crops with
 * cropMatrix, copies the matrix into ARGB pixels, and then hands the bitmap to addLogo when a logo
 * is given. Any exception during encoding or drawing ends in a null return.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR Code drawing utility
 */
public class QrCodeUtils {

    /**
     * 二维码绘制logo
     */
    public static Bitmap createQrBitmap(String str, int width, int height, Bitmap logoBitmap) {
        try {
            // Empty or all-space text returns null before any encoding.
            if(str == null || "".equals(str.trim())) {
                return null;
            }

            // Error-correction level H is the highest QR level and lets the code still scan with
            // part of its center hidden by a logo.
            Map hintMap = new HashMap();
            //设置二维码的编码
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置二维码的纠错级别
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // The requested width and height include the quiet-zone margin, so after cropping the
            // bitmap is usually smaller than requested.
            BitMatrix clearBitMatrix = new QRCodeWriter().encode(str,
                    BarcodeFormat.QR_CODE, width, height,
                    hintMap);
            //去掉白边
            BitMatrix bitMatrix = cropMatrix(clearBitMatrix);
            //获取二维码宽高
            int codeWidth = bitMatrix.getWidth();
            int codeHeight = bitMatrix.getHeight();
            //按照二维码的宽高生成一个位图用来存放生成的二维码图片
            int[] pixels = new int[codeWidth * codeHeight];
            // Row-major layout: pixel (x, y) is at y * codeWidth + x, which matches the stride
            // passed to setPixels.
            for (int y = 0; y < codeHeight; y++) {
                for (int x = 0; x < codeWidth; x++) {
                    //判断当行列的值为true是在该行列填充黑色像素
                    if (bitMatrix.get(x, y))
                        pixels[y * codeWidth + x] = 0xff000000;
                    else
                        pixels[y * codeWidth + x] = 0xffffffff;
                }
            }
            //利用bitmap生成二维码图片
            Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
            if (logoBitmap != null) {
                return addLogo(bitmap, logoBitmap);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在二维码上画logo图片
     */
    private static Bitmap addLogo(Bitmap barcodeBitmap, Bitmap logoBitmap) {
        if (barcodeBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return barcodeBitmap;
        }
        int barWidth = barcodeBitmap.getWidth();
        int barHeight = barcodeBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        // A zero-sized code gives null, while a zero-sized logo gives the plain code back
        // unchanged.
        if (barWidth == 0 || barHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return barcodeBitmap;
        }
        // Scales the logo to a fifth of the code width; a 250-pixel code and a 100-pixel logo give
        // 250 / 5 / 100 = 0.5, so the logo is drawn 50 pixels wide.
        float scaleFactor = barWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(barWidth, barHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(barcodeBitmap, 0, 0, null);
            // The logo is placed centered in unscaled coordinates and then scaled about the bitmap
            // center, so it stays centered after scaling.
            canvas.scale(scaleFactor, scaleFactor, barWidth / 2, barHeight / 2);
            canvas.drawBitmap(logoBitmap, (barWidth - logoWidth) / 2, (barHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            // A drawing failure returns null rather than a half-drawn bitmap.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    /**
     * 去掉二维码的白边
     */
    private static BitMatrix cropMatrix(BitMatrix matrix) {
        // The array holds left, top, width and height of the area that has set modules.
        int[] enclosingRectangle = matrix.getEnclosingRectangle();
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        // The copied region is one module wider and taller than the reported rectangle.
        int width = enclosingRectangle[2] + 1;
        int height = enclosingRectangle[3] + 1;
        // copy only the enclosed region into a new matrix
        BitMatrix newMatrix = new BitMatrix(width, height);
        newMatrix.clear();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (matrix.get(left + x, top + y))
                    newMatrix.set(x, y);
            }
        }
        return newMatrix;
    }
}
