package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * File upload: POST /upload (multipart part "file", field "type" = folder) -> {url, width,
 * height}; the url points back at this server, where GET /files/... serves the stored bytes.
 */
public class UploadArea implements Area {

    private static final class Stored {
        final String contentType;
        final byte[] bytes;

        Stored(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, Stored> files = new HashMap<>();
    private long counter;

    @Override
    public void register(Router r) {
        r.route("/upload", this::upload);
        r.prefix("/files/", this::serveFile);
    }

    Reply upload(Req req) throws Exception {
        Req.FilePart part = req.files.get("file");
        if (part == null) return Reply.fail(1, "缺少文件");
        String type = req.param("type", "other");
        if (!type.matches("[A-Za-z0-9_]+")) type = "other";
        String name = part.fileName == null ? "" : part.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 && name.substring(dot).matches("\\.[A-Za-z0-9]{1,5}") ? name.substring(dot) : "";
        if (ext.isEmpty() && part.contentType.startsWith("image/jpeg")) ext = ".jpg";
        String path = "/files/" + type + "/" + (++counter) + ext;
        files.put(path, new Stored(part.contentType, part.bytes));

        int width = 0, height = 0;
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(part.bytes));
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }
        return Reply.ok(Json.obj("url", req.server().baseUrl() + path, "width", width, "height", height), "上传成功");
    }

    Reply serveFile(Req req) {
        Stored stored = files.get(req.path);
        if (stored == null) return Reply.raw(404, "text/plain", "not found".getBytes());
        return Reply.raw(200, stored.contentType, stored.bytes);
    }
}
