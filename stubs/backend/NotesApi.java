// Backend stand-in: notes community endpoints (notes, topics, comments, likes, reports, homework, share info, upload tokens).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class NotesApi {

    static final int PAGE_SIZE = 10;

    private NotesApi() {
    }

    static void register(Backend b) {
        // The topics a note can be posted under
        b.route("GET", "note/sub_types", call -> {
            JsonObject data = new JsonObject();
            data.add("items", b.list("note_topics"));
            return data;
        });
        // A topic's or a user's notes, newest first, paged by note id:
        // end_note_id gives the notes older than that id, start_note_id the notes newer than it (0: from the newest)
        b.route("GET", "note/list", call -> {
            long subType = longParam(call, "sub_type_id");
            long user = longParam(call, "user_id");
            return page(b, call, note -> (subType <= 0 || subType == note.get("subTypeId").getAsLong())
                    && (user <= 0 || user == note.get("userId").getAsLong()));
        });
        // Homework notes of the caller's grade (all homework notes here)
        b.route("GET", "v3/course/home_work/same_grade", call -> {
            call.userId();
            return page(b, call, note -> note.has("lessonId"));
        });
        // The recommended feed and its older part
        b.route("GET", "note/recommend/list", call -> page(b, call, note -> true));
        b.route("GET", "note/recommend/past", call -> page(b, call, note -> true));
        // One note with its author, counts and whether the caller likes it
        b.route("GET", "note/details", call -> noteBean(b, note(b, longParam(call, "id")), caller(call)));
        // A new note from the caller; attachments is the JSON list of uploaded photos or one video
        b.route("POST", "note/create", call -> {
            String userId = call.userId();
            JsonObject note = newNote(b, userId, call.param("content"), call.param("attachments"));
            note.addProperty("title", call.param("title") == null ? "" : call.param("title"));
            note.addProperty("type", call.intParam("type", 0));
            note.addProperty("subTypeId", call.intParam("sub_type_id", 0));
            b.list("notes").add(note);
            JsonObject result = new JsonObject();
            result.addProperty("carrot", 0);
            result.addProperty("carrotReason", "");
            return result;
        });
        // The author deletes a note
        b.route("POST", "note/delete", call -> {
            JsonObject note = note(b, longParam(call, "id"));
            if (!note.get("userId").getAsString().equals(call.userId())) {
                throw new Backend.Failure(403, "只能删除自己的笔记");
            }
            note.addProperty("deleted", true);
            return "";
        });
        // Like a note (a second like takes it back)
        b.route("POST", "note_view/like", call -> {
            JsonArray likes = note(b, longParam(call, "note_id")).getAsJsonArray("likes");
            JsonElement me = JsonParser.parseString(call.userId());
            if (!likes.remove(me)) {
                likes.add(me);
            }
            return "";
        });
        // Report a note or a comment with the reason given
        b.route("POST", "tip/note", call -> report(note(b, longParam(call, "id")), call));
        b.route("POST", "tip/comment", call -> report(comment(b, longParam(call, "id")), call));
        // A note's comments by page, oldest first, replies under their comment
        b.route("GET", "notecomment/get", call -> {
            long noteId = longParam(call, "note_id");
            int pageIndex = Math.max(1, call.intParam("page_index", 1));
            int pageSize = Math.max(1, call.intParam("page_size", PAGE_SIZE));
            List<JsonObject> top = new ArrayList<>();
            for (JsonElement e : b.list("note_comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("noteId").getAsLong() == noteId && c.get("parentId").getAsLong() == 0) {
                    top.add(c);
                }
            }
            JsonArray items = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < Math.min(top.size(), pageIndex * pageSize); i++) {
                items.add(commentBean(b, top.get(i)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("limit", pageSize);
            data.addProperty("page", pageIndex);
            data.addProperty("totalCount", top.size());
            data.addProperty("totalPage", (top.size() + pageSize - 1) / pageSize);
            data.add("items", items);
            return data;
        });
        // Comment on a note, or reply to a comment (comment_parent_id)
        b.route("POST", "notecomment/create", call -> {
            String userId = call.userId();
            JsonObject note = note(b, longParam(call, "note_id"));
            long parentId = longParam(call, "comment_parent_id");
            if (parentId > 0) {
                comment(b, parentId);
            }
            String content = call.require("content").trim();
            if (content.isEmpty()) {
                throw new Backend.Failure(400, "评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId(b.list("note_comments")));
            c.addProperty("noteId", note.get("id").getAsLong());
            c.addProperty("parentId", parentId);
            c.addProperty("userId", Long.parseLong(userId));
            c.addProperty("content", content);
            c.addProperty("commentTime", System.currentTimeMillis());
            c.add("reports", new JsonArray());
            b.list("note_comments").add(c);
            return commentBean(b, c);
        });
        // The author deletes a comment
        b.route("POST", "notecomment/del", call -> {
            JsonObject c = comment(b, longParam(call, "id"));
            if (!c.get("userId").getAsString().equals(call.userId())) {
                throw new Backend.Failure(403, "只能删除自己的评论");
            }
            b.list("note_comments").remove(c);
            return "";
        });
        // What a shared note shows
        b.route("GET", "share/get_info", call -> {
            JsonObject bean = noteBean(b, note(b, longParam(call, "share_source_id")), caller(call));
            JsonObject note = bean.getAsJsonObject("note");
            JsonObject share = new JsonObject();
            share.addProperty("title", bean.getAsJsonObject("userInfo").get("name").getAsString() + "的笔记");
            share.addProperty("content", note.get("content").getAsString());
            share.addProperty("link", "http://" + call.header("Host") + "/share/note/" + note.get("id").getAsLong()
                    + "?type=" + call.intParam("share_source_type", 0));
            JsonArray attachments = note.getAsJsonArray("attachments");
            share.addProperty("thumbnail", attachments.size() == 0 ? "" : str(attachments.get(0).getAsJsonObject(), "thumbnailUrl"));
            return share;
        });
        // A lesson's homework collection, paged by page index
        b.route("GET", "v3/course/collection/note", call -> {
            long lessonId = longParam(call, "lessonId");
            long topicId = longParam(call, "noteSubTypeId");
            int pageIndex = Math.max(1, call.intParam("pageIndex", 1));
            int pageSize = Math.max(1, call.intParam("pageSize", PAGE_SIZE));
            String me = caller(call);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : b.list("notes")) {
                JsonObject note = e.getAsJsonObject();
                if (!deleted(note) && note.has("lessonId") && note.get("lessonId").getAsLong() == lessonId) {
                    all.add(0, note);
                }
            }
            JsonArray items = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < Math.min(all.size(), pageIndex * pageSize); i++) {
                items.add(noteBean(b, all.get(i), me));
            }
            JsonObject notes = new JsonObject();
            notes.add("items", items);
            notes.addProperty("page", pageIndex);
            notes.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
            JsonObject data = new JsonObject();
            data.addProperty("courseId", lessonId);
            JsonObject topic = topic(b, topicId);
            if (topic != null) {
                data.add("noteSubType", topic);
            }
            data.add("notes", notes);
            return data;
        });
        // Hand in a homework for a lesson; every homework earns points
        b.route("POST", "v3/course/home_work/create", call -> {
            String userId = call.userId();
            JsonObject note = newNote(b, userId, call.param("content"), call.param("attachments"));
            note.addProperty("title", "");
            note.addProperty("type", 0);
            note.addProperty("subTypeId", call.intParam("noteSubTypeId", 0));
            note.addProperty("lessonId", Long.parseLong(call.require("lessonId")));
            b.list("notes").add(note);
            int total = 0;
            for (JsonElement e : b.list("notes")) {
                JsonObject n = e.getAsJsonObject();
                if (n.has("lessonId") && n.get("userId").getAsString().equals(userId)) {
                    total += HOMEWORK_POINTS;
                }
            }
            JsonObject result = new JsonObject();
            JsonArray points = new JsonArray();
            points.add(HOMEWORK_POINTS);
            result.add("pointList", points);
            result.addProperty("points", HOMEWORK_POINTS);
            result.addProperty("totalPoint", total);
            return result;
        });
        // Upload tokens for count files of a type: each names the key the file is stored under,
        // the upload token for it (Qiniu's ak:sign:policy form, as the log-upload token) and the url it will be read from
        b.route("GET", "upload/tokens", call -> {
            call.userId();
            String type = call.require("file_type");
            JsonArray tokens = new JsonArray();
            for (int i = 0; i < Math.max(1, call.intParam("count", 1)); i++) {
                String key = "note/" + UUID.randomUUID().toString().replace("-", "") + "." + type;
                JsonObject token = new JsonObject();
                JsonObject policy = new JsonObject();
                policy.addProperty("scope", "note:" + key);
                policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
                // The middle part of this token is a random hex string, whereas a real Qiniu
                // upload token carries there the URL-safe Base64 of an HMAC-SHA1 signature of the
                // encoded policy, made with the account's secret key, so Qiniu itself would reject
                // this token.
                String uploadToken = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
                token.addProperty("token", uploadToken);
                token.addProperty("key", key);
                token.addProperty("url", "http://" + call.header("Host") + "/" + key);
                tokens.add(token);
            }
            return tokens;
        });
    }

    static final int HOMEWORK_POINTS = 5;

    interface Filter {
        boolean keep(JsonObject note);
    }

    /** A page of notes (newest first) that pass the filter, cut at end_note_id / start_note_id. */
    private static JsonObject page(Backend b, Backend.Call call, Filter filter) {
        long end = longParam(call, "end_note_id");
        long start = longParam(call, "start_note_id");
        int pageSize = Math.max(1, call.intParam("page_size", PAGE_SIZE));
        String me = caller(call);
        JsonArray items = new JsonArray();
        JsonArray notes = b.list("notes");
        for (int i = notes.size() - 1; i >= 0 && items.size() < pageSize; i--) {
            JsonObject note = notes.get(i).getAsJsonObject();
            long id = note.get("id").getAsLong();
            if (deleted(note) || (end > 0 && id >= end) || (start > 0 && id <= start) || !filter.keep(note)) {
                continue;
            }
            items.add(noteBean(b, note, me));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    private static JsonObject newNote(Backend b, String userId, String content, String attachments) {
        JsonArray files = attachments == null || attachments.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(attachments).getAsJsonArray();
        if ((content == null || content.trim().isEmpty()) && files.size() == 0) {
            throw new Backend.Failure(400, "笔记内容不能为空");
        }
        JsonObject note = new JsonObject();
        note.addProperty("id", nextId(b.list("notes")));
        note.addProperty("userId", Long.parseLong(userId));
        note.addProperty("content", content == null ? "" : content);
        JsonArray stored = new JsonArray();
        boolean video = false;
        for (JsonElement e : files) {
            JsonObject f = e.getAsJsonObject();
            JsonObject a = new JsonObject();
            a.addProperty("url", str(f, "url"));
            a.addProperty("thumbnailUrl", f.has("thumbnailUrl") ? str(f, "thumbnailUrl") : str(f, "url"));
            video |= f.has("duration");
            stored.add(a);
        }
        note.add("attachments", stored);
        note.addProperty("attachmentType", video ? 3 : stored.size() > 0 ? 1 : 0);
        note.addProperty("createTime", System.currentTimeMillis());
        note.add("likes", new JsonArray());
        note.add("reports", new JsonArray());
        return note;
    }

    private static String report(JsonObject item, Backend.Call call) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", call.userId());
        r.addProperty("content", call.require("content"));
        item.getAsJsonArray("reports").add(r);
        return "";
    }

    /** The note as the app reads it: author, details, counts, the caller's like. */
    static JsonObject noteBean(Backend b, JsonObject note, String me) {
        JsonObject details = new JsonObject();
        for (String k : new String[]{"id", "userId", "content", "type", "attachments", "attachmentType", "createTime"}) {
            details.add(k, note.get(k));
        }
        details.addProperty("display", true);
        details.addProperty("deleted", deleted(note));
        details.addProperty("overReported", note.getAsJsonArray("reports").size() > 0);
        JsonObject topic = topic(b, note.get("subTypeId").getAsLong());
        if (topic != null) {
            details.add("noteSubType", topic);
        }
        int comments = 0;
        for (JsonElement e : b.list("note_comments")) {
            if (e.getAsJsonObject().get("noteId").getAsLong() == note.get("id").getAsLong()) {
                comments++;
            }
        }
        JsonArray likes = note.getAsJsonArray("likes");
        JsonObject bean = new JsonObject();
        bean.add("userInfo", userInfo(b, note.get("userId").getAsLong()));
        bean.add("note", details);
        bean.addProperty("totalComments", comments);
        bean.addProperty("totalLikes", likes.size());
        bean.addProperty("liked", me != null && likes.contains(JsonParser.parseString(me)));
        bean.addProperty("miniShareLink", "note_detail?note_id=" + note.get("id").getAsLong());
        return bean;
    }

    private static JsonObject commentBean(Backend b, JsonObject c) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", c.get("id").getAsLong());
        bean.addProperty("noteId", c.get("noteId").getAsLong());
        bean.addProperty("content", c.get("content").getAsString());
        bean.addProperty("commentTime", c.get("commentTime").getAsLong());
        bean.addProperty("display", true);
        bean.addProperty("overReported", c.getAsJsonArray("reports").size() > 0);
        bean.add("fromUserInfo", userInfo(b, c.get("userId").getAsLong()));
        JsonArray replies = new JsonArray();
        for (JsonElement e : b.list("note_comments")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("parentId").getAsLong() == c.get("id").getAsLong()) {
                JsonObject reply = commentBean(b, r);
                reply.add("toUserInfo", bean.get("fromUserInfo"));
                replies.add(reply);
            }
        }
        bean.add("noteReplyList", replies);
        return bean;
    }

    static JsonObject userInfo(Backend b, long userId) {
        JsonObject info = new JsonObject();
        info.addProperty("id", userId);
        info.addProperty("name", "用户" + userId);
        for (String list : new String[]{"accountUsers", "note_users"}) {
            for (JsonElement e : b.list(list)) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("id").getAsLong() == userId) {
                    info.addProperty("name", str(u, "name"));
                    info.addProperty("photo", str(u, "photo"));
                    info.addProperty("summary", str(u, "signature"));
                    info.addProperty("isOfficial", u.has("isOfficial") && u.get("isOfficial").getAsBoolean());
                }
            }
        }
        return info;
    }

    private static JsonObject note(Backend b, long id) {
        for (JsonElement e : b.list("notes")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id && !deleted(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Failure(404, "笔记不存在或已删除");
    }

    private static JsonObject comment(Backend b, long id) {
        for (JsonElement e : b.list("note_comments")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Failure(404, "评论不存在");
    }

    private static JsonObject topic(Backend b, long id) {
        for (JsonElement e : b.list("note_topics")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean deleted(JsonObject note) {
        return note.has("deleted") && note.get("deleted").getAsBoolean();
    }

    /** The logged-in caller, or null for a visitor. */
    private static String caller(Backend.Call call) {
        try {
            return call.userId();
        } catch (Backend.Failure f) {
            return null;
        }
    }

    private static long longParam(Backend.Call call, String name) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static long nextId(JsonArray items) {
        long max = 0;
        for (JsonElement e : items) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
