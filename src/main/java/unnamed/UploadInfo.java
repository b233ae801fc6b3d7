package unnamed;

/**
 * What the server reported for an uploaded file: where it is and the picture's size.
 */
public class UploadInfo {

    public final String url;

    public final int width;

    public final int height;

    public UploadInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
