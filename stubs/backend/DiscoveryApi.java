// Backend stand-in: discovery content (bilingual songs/radio/cartoons, song scenes, word cards, topics, articles, speech contest, daily game) and collections.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class DiscoveryApi {

    /** The note topic the speech contest's works are published to. */
    private static final long CONTEST_TOPIC = 8;

    private DiscoveryApi() {
    }

    static void register(Backend b) {
        // Bilingual items of a type (1 songs, 2 radio), optionally of one tag, paged
        b.route("GET", "m/cms/bilingual", call -> {
            JsonArray items = new JsonArray();
            String tag = call.param("tag_name");
            for (JsonElement e : d(b, "bilingual")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("type").getAsInt() == call.intParam("type", 1)
                        && (tag == null || tag.isEmpty() || item.getAsJsonArray("tags").contains(new JsonPrimitive(tag)))) {
                    items.add(item);
                }
            }
            return page(items, call.intParam("page_index", 1), call.intParam("page_size", 20));
        });
        // Bilingual albums of a type (3 cartoons), paged
        b.route("GET", "m/cms/bilingual_albums", call -> page(ofType(d(b, "bilingualAlbums"), "type", call.intParam("type", 3)),
                call.intParam("page_index", 1), call.intParam("page_size", 20)));
        // The song scenes (tag albums) the song home lists, paged
        b.route("GET", "library/search", call -> {
            JsonArray scenes = new JsonArray();
            for (JsonElement e : d(b, "scenes")) {
                JsonObject scene = e.getAsJsonObject().deepCopy();
                scene.addProperty("songCount", scene.getAsJsonArray("songs").size());
                scene.remove("songs");
                scenes.add(scene);
            }
            return page(scenes, call.intParam("page_index", 1), call.intParam("page_size", 20));
        });
        // The songs of one scene, paged
        b.route("GET", "library/subject/particular/list", call -> {
            JsonObject scene = byId(d(b, "scenes"), "id", call.require("id"), "场景不存在");
            JsonArray summaries = new JsonArray();
            for (JsonElement id : scene.getAsJsonArray("songs")) {
                JsonObject song = byId(d(b, "babySongs"), "id", id.getAsString(), "歌曲不存在");
                JsonObject summary = new JsonObject();
                summary.add("id", song.get("id"));
                summary.add("name", song.get("chineseName"));
                summary.add("nameEn", song.get("englishName"));
                summary.add("url", song.get("audioUrl"));
                summary.add("displayArea", song.get("displayArea"));
                summary.addProperty("libraryDataType", 64);
                summaries.add(summary);
            }
            return page(summaries, call.intParam("page_index", 1), call.intParam("page_size", 20));
        });
        // Song details by ids ("5,7"), marked as collected when the caller collected them
        b.route("GET", "library/baby_song/batch", call -> {
            Set<String> collected = collectedIds(b, call, 1);
            JsonArray songs = new JsonArray();
            for (String id : call.require("ids").split(",")) {
                JsonObject song = byId(d(b, "babySongs"), "id", id.trim(), "歌曲不存在").deepCopy();
                song.addProperty("collect", collected.contains(song.get("id").getAsString()));
                songs.add(song);
            }
            return songs;
        });
        // Word groups and the words of a group, up to page.limit
        b.route("GET", "library/word/group/list", call -> page(d(b, "wordGroups"), 1, call.intParam("page.limit", 20)));
        b.route("GET", "library/word/group/words", call -> {
            byId(d(b, "wordGroups"), "id", call.require("groupId"), "单词组不存在");
            return page(ofType(d(b, "words"), "groupId", Integer.parseInt(call.require("groupId"))), 1, call.intParam("page.limit", 20));
        });
        // Discovery topics of a kind (tp), paged
        b.route("GET", "topic/list", call -> page(ofType(d(b, "topics"), "tp", call.intParam("tp", 1)),
                call.intParam("page_index", 1), call.intParam("page_size", 20)));
        // An article and the articles of a tag, paged
        b.route("GET", "m/cms/article", call -> {
            JsonObject article = byId(d(b, "articles"), "id", call.require("id"), "文章不存在");
            JsonObject parsed = new JsonObject();
            parsed.add("entity", article);
            parsed.add("conf", article.has("conf") ? article.get("conf") : new JsonObject());
            return parsed;
        });
        b.route("GET", "tag/article/list", call -> {
            String tag = call.require("tag_name");
            JsonArray items = new JsonArray();
            for (JsonElement e : d(b, "articles")) {
                if (e.getAsJsonObject().getAsJsonArray("tags").contains(new JsonPrimitive(tag))) {
                    items.add(e);
                }
            }
            return page(items, call.intParam("page_index", 1), call.intParam("page_size", 10));
        });
        // The caller's contest entries (their notes in the contest topic) with their place in the rank, and the rank
        // (best first, count entries); places count from 0 in both, as the app shows place + 1
        b.route("GET", "speech_vote/my_contest_notes", call -> {
            String user = call.userId();
            List<JsonObject> ranked = ranked(b);
            JsonArray mine = new JsonArray();
            for (int i = 0; i < ranked.size(); i++) {
                if (user.equals(ranked.get(i).getAsJsonObject("noteUserInfo").get("id").getAsString())) {
                    JsonObject note = ranked.get(i).deepCopy();
                    note.addProperty("rank", i);
                    mine.add(note);
                }
            }
            return page(mine, 1, Math.max(mine.size(), 1));
        });
        b.route("GET", "speech_vote/get_vote_rank", call -> {
            List<JsonObject> ranked = ranked(b);
            JsonArray rank = new JsonArray();
            for (int i = 0; i < ranked.size() && i < call.intParam("count", 6); i++) {
                JsonObject note = ranked.get(i);
                JsonObject r = new JsonObject();
                r.add("noteUserInfo", note.get("noteUserInfo"));
                r.addProperty("rank", i);
                r.add("score", note.get("score"));
                rank.add(r);
            }
            return rank;
        });
        // The daily game questions of a game type
        b.route("GET", "v3/daily/game/questions", call -> ofType(d(b, "dailyGames"), "type", call.intParam("type", 1)));
        // Collect state, add, delete and the caller's collections (newest first, paged)
        b.route("GET", "collect/state", call -> collectedIds(b, call, call.intParam("type", 1)).contains(call.require("source_id")));
        b.route("POST", "collect/add", call -> {
            String user = call.userId();
            int type = call.intParam("type", 1);
            String sourceId = call.require("source_id");
            if (collectedIds(b, call, type).contains(sourceId)) {
                return "已收藏";
            }
            JsonObject parsed = new JsonObject();
            parsed.addProperty("sourceId", Long.parseLong(sourceId));
            parsed.addProperty("url", call.param("source_url"));
            parsed.addProperty("chName", call.param("ch_name"));
            parsed.addProperty("enName", call.param("en_name"));
            parsed.addProperty("course_id", call.intParam("course_id", 0));
            parsed.addProperty("duration", call.param("duration") == null ? 0 : Double.parseDouble(call.param("duration")));
            parsed.addProperty("image", call.param("image_url"));
            parsed.addProperty("content", call.param("content"));
            JsonObject record = new JsonObject();
            record.addProperty("user", user);
            record.addProperty("type", type);
            record.addProperty("sourceId", Long.parseLong(sourceId));
            record.addProperty("createTime", System.currentTimeMillis());
            record.add("parsed", parsed);
            b.list("discovery_collections").add(record);
            return "收藏成功";
        });
        b.route("POST", "collect/del", call -> {
            String user = call.userId();
            int type = call.intParam("type", 1);
            String sourceId = call.require("source_id");
            JsonArray records = b.list("discovery_collections");
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonObject r = records.get(i).getAsJsonObject();
                if (user.equals(r.get("user").getAsString()) && r.get("type").getAsInt() == type
                        && sourceId.equals(r.get("sourceId").getAsString())) {
                    records.remove(i);
                }
            }
            return "取消收藏成功";
        });
        b.route("GET", "collect/list", call -> {
            String user = call.userId();
            JsonArray mine = new JsonArray();
            JsonArray records = b.list("discovery_collections");
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonObject r = records.get(i).getAsJsonObject();
                if (user.equals(r.get("user").getAsString())
                        && (call.param("type") == null || r.get("type").getAsInt() == call.intParam("type", 1))) {
                    mine.add(r);
                }
            }
            return page(mine, call.intParam("page_index", 1), call.intParam("page_size", 20));
        });
    }

    /** The contest entries: the notes published to the contest topic with their author and votes, most votes first. */
    private static List<JsonObject> ranked(Backend b) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : b.list("notes")) {
            JsonObject note = e.getAsJsonObject();
            if (note.get("subTypeId").getAsLong() != CONTEST_TOPIC || NotesApi.deleted(note)) {
                continue;
            }
            JsonArray attachments = note.getAsJsonArray("attachments");
            JsonObject entry = new JsonObject();
            entry.add("noteId", note.get("id"));
            entry.addProperty("thumbnailUrl", attachments.size() == 0 ? "" : attachments.get(0).getAsJsonObject().get("thumbnailUrl").getAsString());
            entry.addProperty("score", note.has("votes") ? note.get("votes").getAsInt() : 0);
            entry.add("noteUserInfo", NotesApi.userInfo(b, note.get("userId").getAsLong()));
            sorted.add(entry);
        }
        sorted.sort((x, y) -> Integer.compare(y.get("score").getAsInt(), x.get("score").getAsInt()));
        return sorted;
    }

    /** The discovery seed list of this name. */
    private static JsonArray d(Backend b, String name) {
        JsonObject discovery = b.state.getAsJsonObject("discovery");
        return discovery.has(name) ? discovery.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonArray ofType(JsonArray all, String key, int value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject byId(JsonArray all, String key, String id, String missing) {
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Failure(404, missing);
    }

    /** The source ids the caller collected of this type; none when the caller is not signed in. */
    private static Set<String> collectedIds(Backend b, Backend.Call call, int type) {
        Set<String> ids = new HashSet<>();
        if (call.token == null || call.token.isEmpty()) {
            return ids;
        }
        String user = call.userId();
        for (JsonElement e : b.list("discovery_collections")) {
            JsonObject r = e.getAsJsonObject();
            if (user.equals(r.get("user").getAsString()) && r.get("type").getAsInt() == type) {
                ids.add(r.get("sourceId").getAsString());
            }
        }
        return ids;
    }

    /** One page ({items, page, totalPage}) of the list; pages start at 1. */
    private static JsonObject page(JsonArray all, int pageIndex, int pageSize) {
        int size = Math.max(pageSize, 1);
        int index = Math.max(pageIndex, 1);
        JsonArray items = new JsonArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) {
            items.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("items", items);
        page.addProperty("page", index);
        page.addProperty("totalPage", (all.size() + size - 1) / size);
        return page;
    }
}
