// Backend stand-in: media endpoints (stream urls, playlists and their segments, decryption keys, lyrics, cartoon albums, listening progress).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class MediaApi {

    private MediaApi() {
    }

    static void register(Backend b) {
        // The stream url of a media at the asked quality (l, b or h): its playlist of MPEG-TS segments (the
        // formats m3u8 and mpeg alike); 404 when no media has the key id or the media is another lesson's
        b.route("GET", "av/url", call -> {
            JsonObject media = media(b, call.require("key_id"));
            String quality = call.param("quality") == null || call.param("quality").isEmpty() ? "b" : call.param("quality");
            if (call.param("lesson_id") != null && !str(media, "lesson_id").isEmpty()
                    && !call.param("lesson_id").equals(str(media, "lesson_id"))) {
                throw new Backend.Failure(404, "该课程没有这个音视频");
            }
            return "http://" + call.header("Host") + "/media/" + media.get("key_id").getAsString() + "_" + quality + ".m3u8";
        });
        // The key of an encrypted media, for its lesson and course and the key version in its playlist; 400 (the
        // app's "not opened" answer) otherwise
        b.route("GET", "av/key", call -> {
            JsonObject media = media(b, call.require("key_id"));
            if (!media.has("key") || !call.require("version").equals(str(media, "v"))
                    || !call.require("lesson_id").equals(str(media, "lesson_id"))
                    || !call.require("course_id").equals(str(media, "course_id"))) {
                throw new Backend.Failure(400, "抱歉，暂未开课");
            }
            return new Backend.Text(media.get("key").getAsString());
        });
        // The v3 key: course-free, by lesson and key version
        b.route("GET", "v3/av_key", call -> {
            JsonObject media = media(b, call.require("key_id"));
            if (!media.has("key") || !call.require("v").equals(str(media, "v")) || !call.require("lesson_id").equals(str(media, "lesson_id"))) {
                throw new Backend.Failure(400, "抱歉，暂未开课");
            }
            return new Backend.Text(media.get("key").getAsString());
        });
        // each media's files: its playlist per quality (l, b or h), the segments the playlist lists (a media with a
        // key has them sealed with it) and an mp3
        b.route("GET", "media/*", call -> {
            String name = call.path.substring("media/".length());
            String[] parts = name.substring(0, Math.max(name.lastIndexOf('.'), 0)).split("_");
            JsonObject media = media(b, parts[0]);
            if (name.endsWith(".m3u8") && parts.length == 2) {
                return playlist(call, media, parts[1]);
            }
            if (name.endsWith(".ts") && parts.length == 3 && Integer.parseInt(parts[2]) < media.get("duration").getAsInt()) {
                return segment(media, Integer.parseInt(parts[2]));
            }
            if (name.endsWith(".mp3") && parts.length == 1) {
                return new Backend.Raw("audio/mpeg", file("tone.mp3"));
            }
            throw new Backend.Failure(404, "音视频不存在");
        });
        // the playlist of a media by short id (ApiConfig.hlsUrl, lessons), at the default quality
        b.route("GET", "av/hls_app.m3u8", call -> playlist(call, media(b, call.require("key_id")), "b"));
        // The lyric (LRC text) of a song by short id (the player sends the key_id of the song's url); "" when the
        // song has none
        b.route("GET", "av/subtitle", call -> {
            String shortId = call.require("short_id");
            for (JsonElement e : b.list("media")) {
                JsonObject media = e.getAsJsonObject();
                if (shortId.equals(str(media, "short_id")) || shortId.equals(str(media, "key_id"))) {
                    return media.has("lyric") ? media.get("lyric").getAsString() : "";
                }
            }
            throw new Backend.Failure(404, "歌曲不存在");
        });
        // The videos of a cartoon album, in album order
        b.route("GET", "topic/album_toc", call -> {
            String albumId = call.require("album_id");
            for (JsonElement e : b.list("media_albums")) {
                JsonObject album = e.getAsJsonObject();
                if (albumId.equals(str(album, "id"))) {
                    JsonObject page = new JsonObject();
                    JsonArray items = album.getAsJsonArray("items").deepCopy();
                    for (JsonElement item : items) {
                        String url = str(item.getAsJsonObject(), "url");
                        item.getAsJsonObject().addProperty("url", url.replace("http://127.0.0.1/", "http://" + call.header("Host") + "/"));
                    }
                    page.add("items", items);
                    page.addProperty("page", 1);
                    page.addProperty("totalPage", 1);
                    return page;
                }
            }
            throw new Backend.Failure(404, "专辑不存在");
        });
        // One watched stretch of a video (seconds); the answer is the caller's total for that video
        b.route("POST", "song/progress/push", call -> {
            String user = call.userId();
            JsonObject push = new JsonObject();
            push.addProperty("user", user);
            for (String key : new String[]{"course_id", "lesson_id", "target_id", "type", "album_id"}) {
                push.addProperty(key, call.param(key) == null ? "" : call.param(key));
            }
            push.addProperty("time", Integer.parseInt(call.require("time")));
            b.list("media_song_progress").add(push);
            int total = 0;
            for (JsonElement e : b.list("media_song_progress")) {
                JsonObject p = e.getAsJsonObject();
                if (user.equals(str(p, "user")) && str(push, "target_id").equals(str(p, "target_id"))) {
                    total += p.get("time").getAsInt();
                }
            }
            return new Backend.Text(String.valueOf(total));
        });
        // Listening records (a JSON array); each with a uuid and a target is stored once, the answer
        // lists the uuids taken and the caller's listening time today
        b.route("POST", "v3/audio/progress/batchPush", call -> {
            String user = call.userId();
            JsonArray taken = new JsonArray();
            JsonArray errors = new JsonArray();
            for (JsonElement e : com.google.gson.JsonParser.parseString(call.body).getAsJsonArray()) {
                JsonObject record = e.getAsJsonObject();
                String uuid = str(record, "uuid");
                if (uuid.isEmpty() || str(record, "target_id").isEmpty() || !record.has("time")) {
                    errors.add("记录不完整: " + uuid);
                    continue;
                }
                if (!known(b, user, uuid)) {
                    JsonObject stored = record.deepCopy();
                    stored.addProperty("user", user);
                    stored.addProperty("day", today());
                    b.list("media_audio_progress").add(stored);
                }
                taken.add(uuid);
            }
            JsonObject result = new JsonObject();
            result.add("doneUuid", taken);
            result.add("errMsg", errors);
            result.addProperty("todayTime", todayTime(b, user));
            return result;
        });
        // The caller's listening status: days listened, today's time and the daily target
        b.route("GET", "v3/audio/progress/userStatus", call -> {
            String user = call.userId();
            JsonArray days = new JsonArray();
            for (JsonElement e : b.list("media_audio_progress")) {
                JsonObject p = e.getAsJsonObject();
                if (user.equals(str(p, "user")) && !days.contains(p.get("day"))) {
                    days.add(p.get("day"));
                }
            }
            JsonObject status = new JsonObject();
            status.addProperty("days", days.size());
            status.addProperty("todayTime", todayTime(b, user));
            status.addProperty("target", b.state.getAsJsonObject("media_settings").get("daily_target").getAsInt());
            status.addProperty("index", 0);
            status.addProperty("surpass", 0);
            return status;
        });
    }

    /** The media with this key id or short id. */
    private static JsonObject media(Backend b, String keyId) {
        for (JsonElement e : b.list("media")) {
            if (keyId.equals(str(e.getAsJsonObject(), "key_id")) || keyId.equals(str(e.getAsJsonObject(), "short_id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Failure(404, "音视频不存在");
    }

    /**
     * One-second segments of the tone, each its own discontinuity (every copy starts at the same timestamp). They are
     * listed under the host's other name, localhost: the app sends a .ts on its API host to the media CDN
     * (EncryptionHelper.resolveTsUri).
     */
    private static Backend.Raw playlist(Backend.Call call, JsonObject media, String quality) {
        String host = call.header("Host");
        String base = "http://localhost" + (host.lastIndexOf(':') < 0 ? "" : host.substring(host.lastIndexOf(':'))) + "/media/";
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n");
        if (media.has("key")) {
            m3u8.append("#EXT-X-KEY:METHOD=AES-128,URI=\"gallelia://key?key_id=").append(str(media, "key_id"))
                    .append("&v=").append(str(media, "v")).append("\"\n");
        }
        for (int i = 0; i < media.get("duration").getAsInt(); i++) {
            m3u8.append(i == 0 ? "" : "#EXT-X-DISCONTINUITY\n").append("#EXTINF:1.0,\n").append(base)
                    .append(str(media, "key_id")).append('_').append(quality).append('_').append(i).append(".ts\n");
        }
        return new Backend.Raw("application/vnd.apple.mpegurl", m3u8.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Segment i: the tone, sealed with the media's key (AES-128-CBC, the segment's sequence number as IV) when it has one. */
    private static Backend.Raw segment(JsonObject media, int i) throws Exception {
        byte[] ts = file("tone.ts");
        if (media.has("key")) {
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(str(media, "key").getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(ByteBuffer.allocate(16).putLong(8, i).array()));
            ts = aes.doFinal(ts);
        }
        return new Backend.Raw("video/mp2t", ts);
    }

    /** A media file beside the seed (stubs/backend). */
    static byte[] file(String name) throws IOException {
        File seed = new File(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        return Files.readAllBytes(new File(seed.getAbsoluteFile().getParentFile(), name).toPath());
    }

    private static boolean known(Backend b, String user, String uuid) {
        for (JsonElement e : b.list("media_audio_progress")) {
            JsonObject p = e.getAsJsonObject();
            if (user.equals(str(p, "user")) && uuid.equals(str(p, "uuid"))) {
                return true;
            }
        }
        return false;
    }

    private static int todayTime(Backend b, String user) {
        int total = 0;
        String day = today();
        for (JsonElement e : b.list("media_audio_progress")) {
            JsonObject p = e.getAsJsonObject();
            if (user.equals(str(p, "user")) && day.equals(str(p, "day"))) {
                total += p.get("time").getAsInt();
            }
        }
        return total;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
