/*
 * Builds a multipart body whose file part is a ProgressBody and enqueues it on OkGo's OkHttp
 * client, so the call returns at once. OkHttp runs its callbacks and writeTo on its own threads,
 * so every progress, success and failure report is posted through mainHandler. A reply counts as
 * success only when it is HTTP 2xx, its envelope code is 0 and data holds url, width and height;
 * any other outcome goes to failure.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.base.updownfile.UploadType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads pictures to the app's server: POST {base}/upload as multipart/form-data with the JPEG
 * in part "file" and the folder name in field "type", through OkGo's shared client so the login
 * headers go along. The reply is the usual envelope with data {url, width, height}.
 */
public class UploaderFactory {

    /**
     * Returns a new Uploader on each call, each with its own main-thread Handler.
     */
    public static Uploader create(Activity activity) {
        return new Uploader();
    }

    public static class Uploader {

        private static final MediaType JPEG = MediaType.parse("image/jpeg");

        /**
         * Moves every callback onto the main thread, as UploadCallback promises.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        Uploader() {
        }

        public void upload(UploadData data, UploadType type, final UploadCallback callback) {
            // type.folder() serves both as the "type" field and as the file name, so a folder "x"
            // is sent as the file "x.jpg".
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("type", type.folder())
                    .addFormDataPart("file", type.folder() + ".jpg", new ProgressBody(data.data, callback))
                    .build();
            Request request = new Request.Builder()
                    .url(AppConfig.sAppName + "/upload")
                    .post(body)
                    .build();
            OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure; String.valueOf turns a null message into "null".
                    failure(callback, String.valueOf(e.getMessage()), e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx status becomes an IOException, so the catch below reports it
                        // like any other failure.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        JsonObject root = JsonParser.parseString(response.body().string()).getAsJsonObject();
                        // A body that is not a JSON object, or lacks "code", throws a
                        // RuntimeException, which is caught below as a failure.
                        int code = root.get("code").getAsInt();
                        if (code != 0) {
                            // "msg" is optional: when it is absent or JSON null, the reason ends
                            // in an empty message.
                            String msg = root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : "";
                            throw new IOException("upload refused, code " + code + ": " + msg);
                        }
                        // A missing data object or field throws here and is reported as a failure,
                        // not as a partial success.
                        JsonObject result = root.getAsJsonObject("data");
                        final UploadInfo info = new UploadInfo(result.get("url").getAsString(),
                                result.get("width").getAsInt(), result.get("height").getAsInt());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(info.url, info, new int[]{info.width, info.height});
                            }
                        });
                    } catch (IOException | RuntimeException e) {
                        failure(callback, String.valueOf(e.getMessage()), e);
                    } finally {
                        // Closes the response on every path, success, refusal or parse error, so
                        // its connection is released.
                        response.close();
                    }
                }
            });
        }

        private void failure(final UploadCallback callback, final String reason, final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(reason, e);
                }
            });
        }

        /**
         * The picture's bytes, written in chunks and reported to onProgress as they go out.
         */
        private class ProgressBody extends RequestBody {

            private final byte[] bytes;

            private final UploadCallback callback;

            ProgressBody(byte[] bytes, UploadCallback callback) {
                this.bytes = bytes;
                this.callback = callback;
            }

            @Override
            public MediaType contentType() {
                return JPEG;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = bytes.length;
                // Writes at most 8192 bytes at a time; 20000 bytes go out as 8192, 8192 and 3616,
                // reporting 8192, 16384 and 20000 of 20000. An empty array writes nothing and
                // reports no progress.
                int offset = 0;
                while (offset < bytes.length) {
                    int count = Math.min(8192, bytes.length - offset);
                    sink.write(bytes, offset, count);
                    offset += count;
                    // A fresh final copy for each chunk, so each posted runnable reports its own
                    // count rather than the last one.
                    final long written = offset;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(written, total);
                        }
                    });
                }
            }
        }
    }
}
