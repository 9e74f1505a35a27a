// Backend stand-in: dubbing endpoints (a material with its sentences, upload token, publishing a work, scoring a take).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

final class DubbingApi {

    private DubbingApi() {
    }

    static void register(Backend b) {
        // A dubbing material: the clip (videoInfo.url), its background sound and its sentences (dubSliceList)
        b.route("GET", "dub/material/get", call -> material(b, call.require("dub_material_id")));
        // A material's clip (a video with the tone as its sound) and its background sound (the tone), at the urls it names
        b.route("GET", "media/dub/*", call -> {
            String url = Backend.SEED_HOST + call.path;
            for (JsonElement e : b.list("dub_materials")) {
                JsonObject material = e.getAsJsonObject();
                if (url.equals(material.getAsJsonObject("videoInfo").get("url").getAsString())) {
                    return new Backend.Raw("video/mp4", MediaApi.file("tone.mp4"));
                }
                if (url.equals(material.get("audioUrl").getAsString())) {
                    return new Backend.Raw("audio/mpeg", MediaApi.file("tone.mp3"));
                }
            }
            throw new Backend.Failure(404, "音视频不存在");
        });
        // Where the final video goes: a fresh key and a token for it, as one JSON string
        b.route("GET", "dub/opus/get_upload_token", call -> {
            call.userId();
            String key = "dub/" + UUID.randomUUID().toString().replace("-", "") + ".mp4";
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "dub:" + key);
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            JsonObject token = new JsonObject();
            token.addProperty("key", key);
            token.addProperty("token", "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8)));
            return token.toString();
        });
        // Publishes the uploaded video (key) of a material with its average score as the caller's work
        b.route("POST", "dub/opus/publish", call -> {
            String userId = call.userId();
            JsonObject material = material(b, call.require("material_id"));
            JsonObject work = new JsonObject();
            work.addProperty("id", b.list("dub_works").size() + 1);
            work.addProperty("userId", userId);
            work.addProperty("key", call.require("key"));
            work.addProperty("score", Integer.parseInt(call.require("score")));
            work.addProperty("publishTime", System.currentTimeMillis());
            work.addProperty("viewCount", 0);
            work.add("dubMaterial", material);
            work.add("video", material.get("videoInfo"));
            b.list("dub_works").add(work);
            return work;
        });
    }

    private static JsonObject material(Backend b, String id) {
        for (JsonElement e : b.list("dub_materials")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Failure(404, "配音素材不存在");
    }
}
