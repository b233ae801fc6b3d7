package unnamed;

/**
 * Result of UploaderFactory's upload, called on the main thread.
 */
public interface UploadCallback {

    /**
     * @param size the picture's width and height as the server reported them
     */
    void onSuccess(String url, UploadInfo info, int[] size);

    /**
     * @param reason what went wrong, for the log
     */
    void onFailure(String reason, Exception ex);

    void onProgress(long current, long total);
}
