// Backend stand-in: start-up and settings endpoints (init with device report, remote config, operation page, course cards, codes, study reports).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StartApi {

    private StartApi() {
    }

    static void register(Backend b) {
        // The device fields are recorded; the answer is the stored init config, its splash entries running from now
        b.route("GET", "init", call -> {
            JsonObject device = new JsonObject();
            for (String key : new String[]{"mac", "imei", "oaid", "channel_id", "ad_params"}) {
                device.addProperty(key, call.param(key) == null ? "" : call.param(key));
            }
            device.addProperty("time", System.currentTimeMillis());
            b.list("start_devices").add(device);
            JsonObject init = b.state.getAsJsonObject("start_init").deepCopy();
            JsonArray splash = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonElement e : init.getAsJsonArray("splashScreenList")) {
                JsonObject s = e.getAsJsonObject();
                // a splash entry runs from startTime for its number of days (seed values relative to now)
                s.addProperty("startTime", now - 60_000L);
                s.addProperty("endTime", now + s.remove("days").getAsLong() * 86_400_000L);
                splash.add(s);
            }
            init.add("splashScreenList", splash);
            return init;
        });
        // the remote config (Bugtags' service): the switches and links set for the app, as a console keeps them
        b.route("GET", "remote_config", call -> b.state.get("remote_config"));
        // An operation page by name, its blocks in page order
        b.route("GET", "page/index8", call -> page(b, "index8"));
        // A course card (start_cards, none seeded) is bound once, to the logged-in user, when number and password match
        b.route("POST", "activegoods/active", call -> {
            String user = call.userId();
            String sn = call.require("sn");
            String password = call.require("password");
            for (JsonElement e : b.list("start_cards")) {
                JsonObject card = e.getAsJsonObject();
                if (!card.get("sn").getAsString().equals(sn)) {
                    continue;
                }
                if (!card.get("password").getAsString().equals(password)) {
                    throw new Backend.Failure(10031, "课程卡密码错误");
                }
                if (card.has("user")) {
                    throw new Backend.Failure(10032, "该课程卡已被使用");
                }
                card.addProperty("user", user);
                card.addProperty("activeTime", System.currentTimeMillis());
                // the card screen shows the envelope's msg
                call.msg = "已关联课程：" + card.get("goods").getAsString();
                return call.msg;
            }
            throw new Backend.Failure(10030, "激活码无效");
        });
        b.route("GET", "report/date_list", call -> reports(b, call.userId()));
        // An activation code (start_codes, none seeded) is redeemed once, by the logged-in user
        b.route("POST", "code/activate", call -> {
            String user = call.userId();
            String code = call.require("code").trim();
            for (JsonElement e : b.list("start_codes")) {
                JsonObject entry = e.getAsJsonObject();
                if (!entry.get("code").getAsString().equalsIgnoreCase(code)) {
                    continue;
                }
                if (entry.has("user")) {
                    throw new Backend.Failure(10042, "该激活码已被使用");
                }
                entry.addProperty("user", user);
                return "激活成功：" + entry.get("goods").getAsString();
            }
            throw new Backend.Failure(10041, "激活码无效");
        });
    }

    /** The caller's study reports, oldest first, as Report.ReportList. */
    private static JsonObject reports(Backend b, String user) {
        JsonArray result = new JsonArray();
        for (JsonElement e : b.list("start_reports")) {
            JsonObject report = e.getAsJsonObject();
            if (report.get("user").getAsString().equals(user)) {
                JsonObject item = report.deepCopy();
                item.remove("user");
                result.add(item);
            }
        }
        JsonObject list = new JsonObject();
        list.add("result", result);
        return list;
    }

    private static JsonObject page(Backend b, String name) {
        JsonObject page = new JsonObject();
        JsonArray blocks = new JsonArray();
        for (JsonElement e : b.list("start_pages")) {
            if (e.getAsJsonObject().get("page").getAsString().equals(name)) {
                blocks.add(e.getAsJsonObject().get("block"));
            }
        }
        page.add("blocks", blocks);
        return page;
    }
}
