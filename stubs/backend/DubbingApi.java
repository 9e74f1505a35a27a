// Backend stand-in: dubbing endpoints (a material with its sentences, upload token, publishing a work, scoring a take).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class DubbingApi {

    private DubbingApi() {
    }

    static void register(Backend b) {
        // X2: a dubbing material: the clip (videoInfo.url), its background sound and its sentences (dubSliceList)
        b.route("GET", "dub/material/get", call -> material(b, call.require("dub_material_id")));
        // X2: where the final video goes: a fresh key and a token for it, as one JSON string
        b.route("GET", "dub/opus/get_upload_token", call -> {
            call.userId();
            JsonObject token = new JsonObject();
            token.addProperty("key", "dub/" + UUID.randomUUID().toString().replace("-", "") + ".mp4");
            token.addProperty("token", UUID.randomUUID().toString());
            return token.toString();
        });
        // X2: publishes the uploaded video (key) of a material with its average score as the caller's work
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
