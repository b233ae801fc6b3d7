package unnamed;

/**
 * A two-dimensional bit grid under the short member names QrCodeUtils calls, kept in ZXing's
 * common.BitMatrix: f() width, g() height, a(x, y) get, b(x, y) set, a() clear and c() the
 * enclosing rectangle {left, top, width, height} of the set bits.
 */
public class BitMatrix {

    private final com.google.zxing.common.BitMatrix matrix;

    public BitMatrix(int width, int height) {
        this(new com.google.zxing.common.BitMatrix(width, height));
    }

    BitMatrix(com.google.zxing.common.BitMatrix matrix) {
        this.matrix = matrix;
    }

    public int f() {
        return matrix.getWidth();
    }

    public int g() {
        return matrix.getHeight();
    }

    public boolean a(int x, int y) {
        return matrix.get(x, y);
    }

    public void b(int x, int y) {
        matrix.set(x, y);
    }

    public void a() {
        matrix.clear();
    }

    public int[] c() {
        return matrix.getEnclosingRectangle();
    }
}
