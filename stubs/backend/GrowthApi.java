// Backend stand-in: growth, feedback, mall and statistics endpoints (posters, consultant, feedback threads, goods, WeChat Pay requests, event logs).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

final class GrowthApi {

    private GrowthApi() {
    }

    static void register(Backend b) {
        // A new feedback of the caller; fb_images is {"imageUrls":[...]} as the app joins it
        b.route("POST", "feedback/send", call -> {
            String userId = call.userId();
            String content = call.require("content");
            JsonObject item = item(b, content, call.param("fb_images"));
            item.addProperty("userId", userId);
            item.addProperty("type", call.intParam("type", 3));
            item.addProperty("contact", call.param("contact") == null ? "" : call.param("contact"));
            item.add("thread", new JsonArray());
            b.list("growth_feedback").add(item);
            return "ok";
        });
        // The caller's feedback, newest first, paged
        b.route("GET", "feedback/my/list", call -> {
            String userId = call.userId();
            JsonArray mine = new JsonArray();
            JsonArray all = b.list("growth_feedback");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject f = all.get(i).getAsJsonObject();
                if (userId.equals(f.get("userId").getAsString())) {
                    mine.add(row(f));
                }
            }
            int pageIndex = Math.max(1, call.intParam("page_index", 1));
            int pageSize = Math.max(1, call.intParam("page_size", 10));
            JsonArray items = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < mine.size() && i < pageIndex * pageSize; i++) {
                items.add(mine.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("page", pageIndex);
            data.addProperty("totalPage", (mine.size() + pageSize - 1) / pageSize);
            return data;
        });
        // One feedback of the caller followed by its appends and the replies
        b.route("GET", "feedback/detail", call -> {
            JsonObject f = feedback(b, call);
            JsonArray items = new JsonArray();
            items.add(row(f));
            for (JsonElement e : f.getAsJsonArray("thread")) {
                items.add(e);
            }
            return items;
        });
        // The caller adds to one of their feedback threads
        b.route("POST", "feedback/append", call -> {
            JsonObject f = feedback(b, call);
            f.getAsJsonArray("thread").add(item(b, call.require("content"), call.param("fb_images")));
            f.addProperty("stat", 0);
            return "ok";
        });
        // An uploaded log (plain-text answer)
        b.route("POST", "user/log/upload", call -> {
            JsonObject log = new JsonObject();
            log.addProperty("type", call.intParam("type", 0));
            log.addProperty("content", call.require("content"));
            b.list("growth_logs").add(log);
            return new Backend.Text("ok");
        });
        // Batched statistics events (JSON body) on the statistics base, and the collect endpoint
        Backend.Handler events = call -> {
            JsonElement body = JsonParser.parseString(call.body);
            if (body.isJsonArray()) {
                b.list("growth_events").addAll(body.getAsJsonArray());
            } else {
                b.list("growth_events").add(body);
            }
            return new Backend.Text("ok");
        };
        // log/app answers the envelope: the reporter deletes a batch only on code 0 and success
        b.route("POST", "log/app", call -> {
            events.handle(call);
            return null;
        });
        b.route("POST", "col", events);
        // The mini-program QR of a product for a channel (the mini-program path the poster draws as a QR code)
        b.route("GET", "poster/amb/mp_qrcode", call -> "pages/course/index?id=" + call.require("id")
                + "?channel_id=" + call.intParam("channel_id", 0) + "&wx_app_type=" + call.intParam("wx_app_type", 0)
                + "&u=" + call.userId());
        // A scanned courseware id names the lesson it belongs to
        b.route("GET", "lesson/scan_lesson", call -> {
            call.userId();
            return ware(b, "wareId", call.require("ware_id"));
        });
        // A scanned exercise names its lesson; the course comes from the courseware table
        b.route("GET", "lesson/scan_exercise", call -> {
            call.userId();
            return ware(b, "lessonId", call.require("lesson_id"));
        });
        // The consultant of a channel class, if the channel has one
        b.route("GET", "m/activity/agegroup/channel_class", call -> {
            String channel = call.require("channel_id");
            for (JsonElement e : b.list("growth_consultants")) {
                JsonObject c = e.getAsJsonObject();
                if (channel.equals(c.get("channelId").getAsString())) {
                    return c;
                }
            }
            return null;
        });
        // The course tree of the course inspector
        b.route("GET", "page/tuoci", call -> {
            call.userId();
            return b.state.get("growth_inspector");
        });
        // Posters of a type, nested envelope as the app reads it
        b.route("GET", "poster/amb/list", call -> posters(b, call, 0));
        b.route("GET", "poster/plus_amb/list", call -> posters(b, call, 1));
        // The shop login cookie of the caller
        b.route("POST", "mall:user/yz_login", call -> {
            String userId = call.userId();
            JsonObject cookie = new JsonObject();
            cookie.addProperty("cookieKey", "open_cookie_" + call.require("yz_store_id"));
            cookie.addProperty("cookieValue", UUID.nameUUIDFromBytes(("yz" + userId).getBytes()).toString());
            cookie.addProperty("yzOpenId", "yz" + userId);
            return cookie;
        });
        // Goods on sale, paged
        b.route("GET", "mall:retailer/goods/app/list", call -> {
            JsonArray all = b.list("growth_goods");
            int pageIndex = Math.max(1, call.intParam("page_index", 1));
            int pageSize = Math.max(1, call.intParam("page_size", 20));
            JsonArray items = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < all.size() && i < pageIndex * pageSize; i++) {
                items.add(all.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("page", pageIndex);
            data.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
            return data;
        });
        // The WeChat Pay request of one of the caller's unpaid orders; paying happens in WeChat only
        b.route("GET", "mall:retailer/pay", call -> {
            String userId = call.userId();
            int orderId = call.intParam("order_id", 0);
            for (JsonElement e : b.list("growth_orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("id").getAsInt() == orderId && userId.equals(o.get("userId").getAsString())) {
                    if (o.get("paid").getAsBoolean()) {
                        throw new Backend.Failure(1, "订单已支付");
                    }
                    JsonObject pay = new JsonObject();
                    pay.addProperty("appId", call.require("appid"));
                    pay.addProperty("partnerId", "1900000109");
                    // WeChat Pay issues a prepay id only from its own order API. Here it is built
                    // locally as "wx" + the order id + 12 random hex digits, so WeChat has no
                    // order under that id.
                    pay.addProperty("prepayId", "wx" + orderId + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
                    pay.addProperty("package", "Sign=WXPay");
                    pay.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                    pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                    // WeChat Pay expects sign to be a signature over the request's fields made
                    // with the merchant's key. This stub sends only the hex form of
                    // String.hashCode of the order id joined with the user id, and the other
                    // fields play no part in it.
                    pay.addProperty("sign", Integer.toHexString((orderId + userId).hashCode()));
                    return pay;
                }
            }
            throw new Backend.Failure(404, "订单不存在");
        });
    }

    private static JsonObject item(Backend b, String content, String images) {
        JsonObject item = new JsonObject();
        int id = b.state.has("growth_next_id") ? b.state.get("growth_next_id").getAsInt() : 1;
        b.state.addProperty("growth_next_id", id + 1);
        item.addProperty("id", id);
        item.addProperty("content", content);
        item.addProperty("ct", System.currentTimeMillis() / 1000);
        item.addProperty("stat", 0);
        item.add("imageUrlConf", images == null || images.isEmpty() ? new JsonObject() : JsonParser.parseString(images));
        return item;
    }

    private static JsonObject ware(Backend b, String field, String value) {
        for (JsonElement e : b.list("growth_wares")) {
            JsonObject w = e.getAsJsonObject();
            if (value.equals(w.get(field).getAsString())) {
                return w;
            }
        }
        throw new Backend.Failure(404, "课件不存在");
    }

    private static JsonObject row(JsonObject f) {
        JsonObject row = f.deepCopy();
        row.remove("thread");
        return row;
    }

    private static JsonObject feedback(Backend b, Backend.Call call) {
        String userId = call.userId();
        int id = call.intParam("id", 0);
        for (JsonElement e : b.list("growth_feedback")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("id").getAsInt() == id && userId.equals(f.get("userId").getAsString())) {
                return f;
            }
        }
        throw new Backend.Failure(404, "反馈不存在");
    }

    private static JsonObject posters(Backend b, Backend.Call call, int plus) {
        call.userId();
        int posterType = call.intParam("poster_type", 0);
        JsonArray items = new JsonArray();
        for (JsonElement e : b.list("growth_posters")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("posterType").getAsInt() == posterType && p.get("plus").getAsInt() == plus) {
                items.add(p);
            }
        }
        JsonObject list = new JsonObject();
        list.add("items", items);
        list.addProperty("page", 1);
        list.addProperty("totalPage", 1);
        JsonObject inner = new JsonObject();
        inner.addProperty("code", 0);
        inner.addProperty("msg", "ok");
        inner.addProperty("success", true);
        inner.add("data", list);
        return inner;
    }
}
