// Backend stand-in, account area: login (password, SMS code, one-key), register, SMS codes, profile, babies, devices, avatar upload.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/**
 * State keys: {@code accountUsers} (id, mobile, passwordSha256, name, photo, birthday, gender, area, signature,
 * binderWeChat, weChatName, wxOpenId, vip, vipEndDate, monitor (staff role), bizStatus (course state, 30 a boutique class user)), {@code accountBabies} (id, userId, name, enName, gender,
 * photo, birthday, siblingOrder), {@code accountDevices} (deviceId, userId, token, deviceName, loginTime),
 * {@code accountSmsCodes} ("type:mobile" → code), {@code accountUploads} (name → the file, base64), for WeChat OAuth
 * {@code accountWxCodes} (code → open id) and {@code accountWxTokens} (access token → open id), and for one-key login
 * {@code accountJverifyTokens} (login token → mobile).
 * SMS codes are not sent anywhere: the stand-in records them under accountSmsCodes.
 */
final class AccountApi {

    /** App-level code for "mobile already registered" (read by the register screen). */
    static final int REGISTERED = 10014;
    static final int REMOVALS_PER_MONTH = 3;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(Backend b) {
        // SMS codes
        b.route("POST", "user/sms_code/login", call -> sendCode(b, "login", mobile(call)));
        b.route("POST", "user/sms_code/register", call -> {
            String mobile = mobile(call);
            if (userByMobile(b, mobile) != null) {
                throw new Backend.Failure(REGISTERED, "该手机号已注册");
            }
            return sendCode(b, "register", mobile);
        });
        b.route("POST", "user/sms_code/reset_pass", call -> {
            String mobile = mobile(call);
            if (userByMobile(b, mobile) == null) {
                throw new Backend.Failure(1, "该手机号未注册");
            }
            return sendCode(b, "reset_pass", mobile);
        });
        b.route("POST", "user/sms_code/change_pass", call -> sendCode(b, "change_pass", ownMobile(b, call)));
        b.route("POST", "user/sms_code/mobile_origin", call -> sendCode(b, "mobile_origin", ownMobile(b, call)));
        // a number of another account gets its code too: binding it from WeChat answers the merge (m/wx/bind_mobile)
        b.route("POST", "user/sms_code/mobile_new", call -> sendCode(b, "mobile_new", mobile(call)));
        b.route("POST", "user/sms_code/verify", call -> {
            checkCode(b, codeType(call.intParam("sms_code_type", 0)), mobile(call), call.require("sms_code"), false);
            return "";
        });
        b.route("POST", "user/sms_code/verify_origin", call -> {
            checkCode(b, "mobile_origin", ownMobile(b, call), call.require("sms_code"), false);
            return "";
        });

        // login and register
        b.route("POST", "user/login", call -> {
            int type = call.intParam("account_type", 0);
            JsonObject user;
            if (type == 2) {
                user = userBy(b, "wxOpenId", call.require("third_open_id"));
                if (user == null) {
                    throw new Backend.Failure(1, "该微信未绑定账号");
                }
            } else {
                user = userByMobile(b, mobile(call));
                if (user == null || !user.has("passwordSha256")
                        || !user.get("passwordSha256").getAsString().equals(sha256(call.require("password")))) {
                    throw new Backend.Failure(1, "手机号或密码错误");
                }
            }
            return userInfo(b, call, user);
        });
        b.route("POST", "user/login_sms_code", call -> {
            String mobile = mobile(call);
            checkCode(b, "login", mobile, call.require("sms_code"), true);
            JsonObject user = userByMobile(b, mobile);
            if (user == null) {
                // a code login of an unknown mobile registers it
                user = newUser(b, mobile, null);
            }
            return userInfo(b, call, user);
        });
        // one-key login: the carrier's token names a verified mobile (accountJverifyTokens, recorded by whoever stands
        // in for the carrier SDK); it is used once, and a mobile without an account is registered as with a code login
        b.route("POST", "user/login_jiguang_verify", call -> {
            JsonElement mobile = object(b, "accountJverifyTokens").remove(call.require("loginToken"));
            if (mobile == null) {
                throw new Backend.Failure(1, "一键登录失败，请使用验证码登录");
            }
            JsonObject user = userByMobile(b, mobile.getAsString());
            return userInfo(b, call, user != null ? user : newUser(b, mobile.getAsString(), null));
        });
        b.route("POST", "user/register", call -> {
            String mobile = mobile(call);
            if (userByMobile(b, mobile) != null) {
                throw new Backend.Failure(REGISTERED, "该手机号已注册");
            }
            checkCode(b, "register", mobile, call.require("sms_code"), true);
            // the SMS register screen sends no password: such an account logs in by code only
            String password = call.param("password");
            return userInfo(b, call, newUser(b, mobile, password == null || password.isEmpty() ? null : password));
        });

        // password
        b.route("POST", "user/reset_password", call -> {
            String mobile = mobile(call);
            JsonObject user = userByMobile(b, mobile);
            if (user == null) {
                throw new Backend.Failure(1, "该手机号未注册");
            }
            checkCode(b, "reset_pass", mobile, call.require("sms_code"), true);
            user.addProperty("passwordSha256", sha256(call.require("password")));
            JsonObject data = new JsonObject();
            data.addProperty("mobile", mobile);
            return data;
        });
        b.route("POST", "user/change_password_new", call -> {
            JsonObject user = me(b, call);
            checkCode(b, "change_pass", user.get("mobile").getAsString(), call.require("sms_code"), true);
            user.addProperty("passwordSha256", sha256(call.require("password")));
            return "";
        });

        b.route("POST", "user/change_password", call -> {
            JsonObject user = me(b, call);
            if (!user.has("passwordSha256")
                    || !user.get("passwordSha256").getAsString().equals(sha256(call.require("old_password")))) {
                throw new Backend.Failure(1, "原密码错误");
            }
            user.addProperty("passwordSha256", sha256(call.require("password")));
            return "";
        });

        // mobile
        b.route("POST", "user/change_mobile", call -> {
            JsonObject user = me(b, call);
            String mobile = mobile(call);
            JsonObject other = userByMobile(b, mobile);
            if (other != null && other != user) {
                throw new Backend.Failure(REGISTERED, "该手机号已绑定其他账号");
            }
            checkCode(b, "mobile_new", mobile, call.require("sms_code"), true);
            user.addProperty("mobile", mobile);
            return userInfo(b, call.token, user);
        });
        b.route("POST", "m/wx/bind_mobile", call -> {
            JsonObject user = me(b, call);
            String mobile = mobile(call);
            checkCode(b, "mobile_new", mobile, call.require("sms_code"), true);
            JsonObject other = userByMobile(b, mobile);
            if (other != null && other != user) {
                JsonObject merge = new JsonObject();
                merge.addProperty("allowMerge", "true".equals(call.param("merge_check")));
                merge.addProperty("fromUserId", user.get("id").getAsString());
                merge.addProperty("toUserId", other.get("id").getAsString());
                return merge.toString();
            }
            user.addProperty("mobile", mobile);
            // the app reads a bound mobile back as the user's UserInfo
            return userInfo(b, call.token, user).toString();
        });

        b.route("POST", "user/merge", call -> {
            JsonObject from = me(b, call);
            if (!from.get("id").getAsString().equals(call.require("fromUserId"))) {
                throw new Backend.Failure(1, "只能合并当前账号");
            }
            JsonObject to = userBy(b, "id", call.require("toUserId"));
            if (to == null || to == from) {
                throw new Backend.Failure(1, "账号不存在");
            }
            for (JsonElement e : b.list("accountBabies")) {
                JsonObject baby = e.getAsJsonObject();
                if (baby.get("userId").getAsString().equals(from.get("id").getAsString())) {
                    baby.addProperty("userId", to.get("id").getAsString());
                }
            }
            for (String key : new String[]{"wxOpenId", "binderWeChat", "weChatName"}) {
                if (from.has(key) && !to.has(key)) {
                    to.add(key, from.get(key));
                }
            }
            b.list("accountUsers").remove(from);
            b.logout(call.token);
            // the merged account's session for the caller's device
            return userInfo(b, call, to).get("token").getAsString();
        });

        // profile
        b.route("GET", "user/profile", call -> {
            JsonObject user = me(b, call);
            JsonObject profile = new JsonObject();
            profile.addProperty("success", true);
            profile.add("user", userBean(user, call.token));
            JsonObject babies = new JsonObject();
            babies.add("items", babiesOf(b, user.get("id").getAsString()));
            profile.add("baby", babies);
            profile.addProperty("vip", vip(user));
            profile.addProperty("monitor", user.has("monitor") && user.get("monitor").getAsBoolean());
            profile.addProperty("bizStatus", user.has("bizStatus") ? user.get("bizStatus").getAsInt() : 0);
            profile.addProperty("haveComment", CoursesApi.userArray(b.state.getAsJsonObject("courses"), "teacherComments", user.get("id").getAsString()).size() > 0);
            return profile;
        });
        b.route("POST", "user/update_profile", call -> {
            JsonObject user = me(b, call);
            copy(call, "header_image", user, "photo");
            copy(call, "user_name", user, "name");
            copy(call, "birthday", user, "birthday");
            copy(call, "area", user, "area");
            copy(call, "signature", user, "signature");
            if (call.param("gender") != null && !call.param("gender").isEmpty()) {
                user.addProperty("gender", call.intParam("gender", 0));
            }
            return userInfo(b, call.token, user);
        });
        b.route("GET", "library/member/getByUserId", call -> {
            JsonObject user = me(b, call);
            JsonObject date = new JsonObject();
            date.addProperty("vip", vip(user));
            date.addProperty("forever", false);
            date.addProperty("endDate", user.has("vipEndDate") ? user.get("vipEndDate").getAsString() : "");
            return date;
        });

        // babies
        b.route("GET", "user/baby/list", call -> {
            JsonObject list = new JsonObject();
            list.add("items", babiesOf(b, call.userId()));
            return list;
        });
        b.route("POST", "user/baby/add", call -> {
            String userId = call.userId();
            JsonObject baby = new JsonObject();
            baby.addProperty("id", nextId(b.list("accountBabies")));
            baby.addProperty("userId", userId);
            fillBaby(call, baby);
            b.list("accountBabies").add(baby);
            return publicBaby(baby);
        });
        b.route("POST", "user/baby/update", call -> {
            JsonObject baby = myBaby(b, call);
            fillBaby(call, baby);
            return publicBaby(baby);
        });
        b.route("POST", "user/baby/delete", call -> {
            b.list("accountBabies").remove(myBaby(b, call));
            return "";
        });
        b.route("POST", "upload/image", call -> {
            call.userId();
            byte[] bin = call.files.get("bin");
            if (bin == null || bin.length == 0) {
                throw new Backend.Failure(400, "missing file bin");
            }
            String name = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + ".jpg";
            JsonObject uploads = object(b, "accountUploads");
            uploads.addProperty(name, Base64.getEncoder().encodeToString(bin));
            JsonObject data = new JsonObject();
            data.addProperty("url", "http://" + call.header("Host") + "/upload/" + name);
            return data;
        });
        // what upload/image kept, read back from its url
        b.route("GET", "upload/*", call -> {
            JsonElement file = object(b, "accountUploads").get(call.path.substring("upload/".length()));
            if (file == null) {
                throw new Backend.Failure(404, "文件不存在");
            }
            return new Backend.Raw("image/jpeg", Base64.getDecoder().decode(file.getAsString()));
        });

        // WeChat OAuth (api.weixin.qq.com paths; plain JSON, no envelope). A code is what the WeChat app hands out
        // after the user agrees: accountWxCodes ("code" -> open id), recorded by whoever stands in for that app.
        b.route("GET", "sns/oauth2/access_token", call -> {
            JsonObject codes = object(b, "accountWxCodes");
            // Only the code is read here; appid, secret and grant_type are neither required nor
            // checked, whereas WeChat's own endpoint requires all three.
            String code = call.require("code");
            JsonObject answer = new JsonObject();
            if (!codes.has(code)) {
                answer.addProperty("errcode", 40029);
                answer.addProperty("errmsg", "invalid code");
                return new Backend.Text(answer.toString());
            }
            String openId = codes.remove(code).getAsString();
            String accessToken = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            object(b, "accountWxTokens").addProperty(accessToken, openId);
            answer.addProperty("access_token", accessToken);
            answer.addProperty("expires_in", 7200);
            answer.addProperty("openid", openId);
            answer.addProperty("scope", "snsapi_userinfo");
            // The answer has no refresh_token, which WeChat's access_token endpoint also returns.
            return new Backend.Text(answer.toString());
        });
        b.route("GET", "sns/userinfo", call -> {
            JsonObject tokens = object(b, "accountWxTokens");
            String token = call.require("access_token");
            JsonObject answer = new JsonObject();
            if (!tokens.has(token) || !tokens.get(token).getAsString().equals(call.require("openid"))) {
                answer.addProperty("errcode", 40001);
                answer.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
                return new Backend.Text(answer.toString());
            }
            JsonObject user = userBy(b, "wxOpenId", call.param("openid"));
            answer.addProperty("openid", call.param("openid"));
            answer.addProperty("nickname", user != null && user.has("weChatName") ? user.get("weChatName").getAsString() : "微信用户");
            answer.addProperty("headimgurl", "");
            // Only openid, nickname and an empty headimgurl are returned, while WeChat's userinfo
            // also returns fields such as sex, province, city, country and privilege.
            return new Backend.Text(answer.toString());
        });

        // binds the WeChat of an access token from sns/oauth2/access_token to the caller; answers the WeChat name
        b.route("POST", "user/binder_wechat", call -> {
            JsonObject user = me(b, call);
            JsonElement openId = object(b, "accountWxTokens").get(call.require("third_access_token"));
            if (openId == null || !openId.getAsString().equals(call.require("third_open_id"))) {
                throw new Backend.Failure(1, "微信授权无效");
            }
            JsonObject other = userBy(b, "wxOpenId", openId.getAsString());
            if (other != null && other != user) {
                JsonObject merge = new JsonObject();
                merge.addProperty("allowMerge", "true".equals(call.param("merge_check")));
                merge.addProperty("fromUserId", user.get("id").getAsString());
                merge.addProperty("toUserId", other.get("id").getAsString());
                return merge.toString();
            }
            user.addProperty("wxOpenId", openId.getAsString());
            user.addProperty("binderWeChat", true);
            if (!user.has("weChatName")) {
                user.addProperty("weChatName", "微信用户");
            }
            return user.get("weChatName").getAsString();
        });

        // devices
        b.route("GET", "user/device_list", call -> {
            String userId = call.userId();
            JsonObject info = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : b.list("accountDevices")) {
                JsonObject device = e.getAsJsonObject();
                if (device.get("userId").getAsString().equals(userId)) {
                    JsonObject shown = device.deepCopy();
                    shown.remove("token");
                    shown.remove("userId");
                    list.add(shown);
                }
            }
            info.add("userDeviceList", list);
            info.addProperty("removeRemainingTime", removalsLeft(me(b, call)));
            return info;
        });
        b.route("POST", "user/remove_device", call -> {
            JsonObject user = me(b, call);
            String deviceId = call.require("device_id");
            if (removalsLeft(user) <= 0) {
                throw new Backend.Failure(1, "本月移除设备次数已用完");
            }
            JsonArray devices = b.list("accountDevices");
            for (int i = 0; i < devices.size(); i++) {
                JsonObject device = devices.get(i).getAsJsonObject();
                if (device.get("userId").getAsString().equals(user.get("id").getAsString()) && device.get("deviceId").getAsString().equals(deviceId)) {
                    devices.remove(i);
                    b.logout(device.get("token").getAsString());
                    String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
                    JsonObject removals = user.has("removals") ? user.getAsJsonObject("removals") : new JsonObject();
                    removals.addProperty(month, removals.has(month) ? removals.get(month).getAsInt() + 1 : 1);
                    user.add("removals", removals);
                    return "";
                }
            }
            throw new Backend.Failure(1, "设备不存在");
        });
    }

    private static String mobile(Backend.Call call) {
        String mobile = call.require("mobile").replace(" ", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.Failure(1, "手机号格式不正确");
        }
        return mobile;
    }

    private static String codeType(int type) {
        // sms_code_type of user/sms_code/verify: 1 login, 2 register, 3 reset password, 4 new mobile
        switch (type) {
            case 1:
                return "login";
            case 2:
                return "register";
            case 3:
                return "reset_pass";
            default:
                return "mobile_new";
        }
    }

    private static String sendCode(Backend b, String type, String mobile) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        object(b, "accountSmsCodes").addProperty(type + ":" + mobile, code);
        return "";
    }

    private static void checkCode(Backend b, String type, String mobile, String code, boolean use) {
        JsonObject codes = object(b, "accountSmsCodes");
        String key = type + ":" + mobile;
        if (!codes.has(key) || !codes.get(key).getAsString().equals(code.trim())) {
            throw new Backend.Failure(1, "验证码错误");
        }
        if (use) {
            codes.remove(key);
        }
    }

    private static JsonObject object(Backend b, String name) {
        if (!b.state.has(name)) {
            b.state.add(name, new JsonObject());
        }
        return b.state.getAsJsonObject(name);
    }

    private static JsonObject userBy(Backend b, String field, String value) {
        for (JsonElement e : b.list("accountUsers")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has(field) && user.get(field).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject userByMobile(Backend b, String mobile) {
        return userBy(b, "mobile", mobile);
    }

    private static JsonObject me(Backend b, Backend.Call call) {
        JsonObject user = userBy(b, "id", call.userId());
        if (user == null) {
            throw new Backend.Failure(401, "请先登录");
        }
        return user;
    }

    private static String ownMobile(Backend b, Backend.Call call) {
        return me(b, call).get("mobile").getAsString();
    }

    private static JsonObject newUser(Backend b, String mobile, String password) {
        JsonArray users = b.list("accountUsers");
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId(users));
        user.addProperty("mobile", mobile);
        if (password != null) {
            user.addProperty("passwordSha256", sha256(password));
        }
        user.addProperty("name", "用户" + mobile.substring(mobile.length() - 4));
        user.addProperty("gender", 0);
        users.add(user);
        return user;
    }

    private static int nextId(JsonArray items) {
        int max = 0;
        for (JsonElement e : items) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** A new session for the user, recorded as a device of the account. */
    private static JsonObject userInfo(Backend b, Backend.Call call, JsonObject user) {
        String token = b.login(user.get("id").getAsString());
        String deviceId = staticParam(call, "deviceId");
        String deviceName = staticParam(call, "device");
        JsonArray devices = b.list("accountDevices");
        for (int i = devices.size() - 1; i >= 0; i--) {
            JsonObject device = devices.get(i).getAsJsonObject();
            if (device.get("userId").getAsString().equals(user.get("id").getAsString()) && device.get("deviceId").getAsString().equals(deviceId)) {
                devices.remove(i);
            }
        }
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", deviceId);
        device.addProperty("deviceName", deviceName);
        device.addProperty("loginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        device.addProperty("userId", user.get("id").getAsString());
        device.addProperty("token", token);
        devices.add(device);
        return userInfo(b, token, user);
    }

    /** One value of the X-Static-Params header the app sends with every call ("" when absent). */
    private static String staticParam(Backend.Call call, String name) {
        for (String pair : call.header("X-Static-Params").split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static JsonObject userInfo(Backend b, String token, JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        info.add("user", userBean(user, token));
        info.addProperty("baby_count", babiesOf(b, user.get("id").getAsString()).size());
        info.addProperty("account_type", user.has("wxOpenId") ? 2 : 0);
        return info;
    }

    /** The user as the app's UserBean reads it (no password, no open id). */
    private static JsonObject userBean(JsonObject user, String token) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", user.get("id").getAsInt());
        for (String key : new String[]{"name", "mobile", "photo", "birthday", "area", "signature", "weChatName"}) {
            if (user.has(key)) {
                bean.add(key, user.get(key));
            }
        }
        bean.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
        bean.addProperty("binderWeChat", user.has("binderWeChat") && user.get("binderWeChat").getAsBoolean());
        bean.addProperty("account_type", user.has("wxOpenId") ? 2 : 0);
        bean.addProperty("token", token);
        return bean;
    }

    private static boolean vip(JsonObject user) {
        if (!user.has("vipEndDate")) {
            return false;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return user.get("vipEndDate").getAsString().compareTo(today) >= 0;
    }

    private static int removalsLeft(JsonObject user) {
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        int used = user.has("removals") && user.getAsJsonObject("removals").has(month)
                ? user.getAsJsonObject("removals").get(month).getAsInt() : 0;
        return Math.max(0, REMOVALS_PER_MONTH - used);
    }

    private static JsonArray babiesOf(Backend b, String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.list("accountBabies")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                list.add(publicBaby(e.getAsJsonObject()));
            }
        }
        return list;
    }

    private static JsonObject publicBaby(JsonObject baby) {
        JsonObject shown = baby.deepCopy();
        shown.remove("userId");
        return shown;
    }

    private static JsonObject myBaby(Backend b, Backend.Call call) {
        String userId = call.userId();
        String id = call.require("id");
        for (JsonElement e : b.list("accountBabies")) {
            JsonObject baby = e.getAsJsonObject();
            if (baby.get("id").getAsString().equals(id) && baby.get("userId").getAsString().equals(userId)) {
                return baby;
            }
        }
        throw new Backend.Failure(1, "宝宝信息不存在");
    }

    private static void fillBaby(Backend.Call call, JsonObject baby) {
        copy(call, "header_image", baby, "photo");
        copy(call, "user_name", baby, "name");
        copy(call, "en_name", baby, "enName");
        copy(call, "birthday", baby, "birthday");
        baby.addProperty("gender", call.intParam("gender", baby.has("gender") ? baby.get("gender").getAsInt() : 0));
        baby.addProperty("siblingOrder", call.intParam("sibling_order",
                baby.has("siblingOrder") ? baby.get("siblingOrder").getAsInt() : 0));
    }

    private static void copy(Backend.Call call, String param, JsonObject to, String field) {
        String value = call.param(param);
        if (value != null && !value.isEmpty()) {
            to.addProperty(field, value);
        }
    }

    static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : hash) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
