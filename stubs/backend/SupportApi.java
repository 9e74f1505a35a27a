// Backend stand-in: repair-tool endpoints (log upload token), the Qiniu upload host the app's uploads go to, and the files the stand-in's urls name (images, web pages, the APK, uploads).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class SupportApi {

    private SupportApi() {
    }

    static void register(Backend b) {
        // Where a log archive goes: a fresh key, an upload token for it (Qiniu's ak:sign:policy form) and its url, as one JSON string
        b.route("GET", "log/get_upload_token", call -> {
            String key = "logs/" + UUID.randomUUID().toString().replace("-", "") + ".zip";
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "logs:" + key);
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            JsonObject token = new JsonObject();
            token.addProperty("key", key);
            token.addProperty("token", "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8)));
            token.addProperty("url", "http://" + call.header("Host") + "/" + key);
            return token.toString();
        });
        // Qiniu form upload (the host root): the file part is kept under its key; the answer is Qiniu's {key, hash}
        b.route("POST", "", call -> {
            call.require("token");
            byte[] file = call.files.get("file");
            if (file == null || file.length == 0) {
                throw new Backend.Failure(400, "file is empty");
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("key", call.require("key"));
            upload.addProperty("size", file.length);
            upload.addProperty("hash", Integer.toHexString(Arrays.hashCode(file)));
            JsonObject answer = upload.deepCopy();
            upload.addProperty("data", Base64.getEncoder().encodeToString(file));
            b.list("uploads").add(upload);
            return new Backend.Raw("application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        // the uploaded files, read back from the url their key names (log archives, note media, dubbing works)
        for (String dir : new String[]{"logs", "note", "dub"}) {
            b.route("GET", dir + "/*", call -> {
                for (JsonElement e : b.list("uploads")) {
                    JsonObject upload = e.getAsJsonObject();
                    if (upload.get("key").getAsString().equals(call.path)) {
                        return new Backend.Raw(type(call.path), Base64.getDecoder().decode(upload.get("data").getAsString()));
                    }
                }
                throw new Backend.Failure(404, "文件不存在");
            });
        }
        // the seed's images (splash, banners, goods, posters, covers): one plain placeholder picture
        byte[] picture = picture();
        b.route("GET", "img/*", call -> new Backend.Raw("image/png", picture));
        // the web pages under the web base (reports, promotions): their routes are after '#', read by the page itself
        byte[] page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Gallelia</title></head><body></body></html>"
                .getBytes(StandardCharsets.UTF_8);
        b.route("GET", "m/", call -> new Backend.Raw("text/html; charset=utf-8", page));
        // the mall's pages (my orders)
        b.route("GET", "mall/*", call -> new Backend.Raw("text/html; charset=utf-8", page));
        // The APK of the offered version, an archive naming its version
        b.route("GET", "app/*", call -> {
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                JsonObject version = b.state.getAsJsonObject("start_init").getAsJsonObject("version");
                zip.write(version.get("version").getAsString().getBytes(StandardCharsets.UTF_8));
            }
            return new Backend.Raw("application/vnd.android.package-archive", apk.toByteArray());
        });
    }

    private static String type(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    /** A small picture of one light colour, as PNG. */
    private static byte[] picture() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0xD8E6F0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
