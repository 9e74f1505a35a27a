// Backend stand-in: repair-tool endpoints (log upload token) and the Qiniu upload host the app's uploads go to.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

final class SupportApi {

    private SupportApi() {
    }

    static void register(Backend b) {
        // F4: where a log archive goes: a fresh key, an upload token for it (Qiniu's ak:sign:policy form) and its url, as one JSON string
        b.route("GET", "log/get_upload_token", call -> {
            String key = "logs/" + UUID.randomUUID().toString().replace("-", "") + ".zip";
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "logs:" + key);
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            JsonObject token = new JsonObject();
            token.addProperty("key", key);
            token.addProperty("token", "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8)));
            token.addProperty("url", "http://127.0.0.1/" + key);
            return token.toString();
        });
        // Qiniu form upload (the host root): the file part is kept under its key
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
            b.list("uploads").add(upload);
            return upload;
        });
    }
}
