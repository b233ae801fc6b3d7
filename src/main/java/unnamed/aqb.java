package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

/**
 * The QR code writer under the short name QrCodeUtils calls: a(...) encodes like
 * ZXing's QRCodeWriter.encode and hands the result back as this app's BitMatrix.
 */
public class aqb {

    private final QRCodeWriter writer = new QRCodeWriter();

    public BitMatrix a(String contents, BarcodeFormat format, int width, int height,
                       Map<EncodeHintType, ?> hints) throws WriterException {
        return new BitMatrix(writer.encode(contents, format, width, height, hints));
    }
}
