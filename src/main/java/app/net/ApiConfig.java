/*
 * Picks one set of base URLs and related strings for the whole app from an integer environment
 * type, then derives page URLs from them. apiType is read once when the class initializes, from
 * stored preferences, with the api_type system property (or 0) as the fallback. The static block
 * switches on it: 1, 2, 3 and 4 choose their own sets, and every other value chooses the default
 * set. Java runs static initializers in textual order, so the derived finals below the block see
 * the chosen values. wxApiBaseUrl's initializer runs before the block, so case 4 can still
 * overwrite it.
 */
package app.net;

import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.SPUtils;

public class ApiConfig {

    /**
     * ApiClient reads this as the default base URL when it builds its managers.
     */
    public static String apiBaseUrl;
    private static String mallBaseUrl;
    public static String webBaseUrl;
    private static String webApiBaseUrl;
    //activity base
    public static String actBaseUrl;
    /**
     * Package-private; ApiClient registers it under the key mall.
     */
    static String mallApiBaseUrl;
    //    公众号
    public static String wechatOfficialId;
    public static String faqUrl;
    private static String pioneerBaseUrl;
    //有赞首页
    public static String shopHomeUrl;
    //有赞订单列表
    public static String orderListUrl;
    public static String shopKdtId;
    //积分兑换跳转
    public static String integralMallJson;
    //微信开放平台接口（OAuth）；本机的后端替身也答这些路径
    public static String wxApiBaseUrl = "https://api.weixin.qq.com/";
    //七牛上传域名（host:port，走http）；null 时用七牛自己的区域
    public static String qiniuUpHost;
    //api种类，0=生产环境，4=本机的后端替身（系统属性 api_type/api_host 可给出默认值）
    private static final int apiType = SPUtils.getInt(FrameworkApplication.Companion.getApplication(), "api_type", Integer.getInteger("api_type", 0));

    /**
     * True only for 0. A value such as 5 also falls to the default branch of the static block, yet
     * it returns false here.
     */
    public static boolean isProductionApi() {
        return apiType == 0;
    }

    static {
        switch (apiType) {
            // Cases 1 to 3 assign only fixed strings. Like the default branch, they leave
            // qiniuUpHost null and wxApiBaseUrl at its declared value.
            case 1:
                mallBaseUrl = "http://mall.dev.learn.example";
                apiBaseUrl = "http://qa.test.learn.example/api/";
                webBaseUrl = "http://qa.test.learn.example/m/";
                webApiBaseUrl = "http://qa.test.learn.example/api/";
                actBaseUrl = "http://10.10.10.11/act/";
                mallApiBaseUrl = "http://exchange.learn.example/api/";
                wechatOfficialId = "YOUR_TEST_WECHAT_OFFICIAL_ID";
                faqUrl = "http://10.10.10.11/m/#/FAQpages";
                pioneerBaseUrl = "http://pioneer.dev.learn.example";
                shopHomeUrl = "https://shop-a.store.example/v2/tag/fzwndf7h";
                orderListUrl = "https://shop-a.store.example/wsctrade/order/list";
                shopKdtId = "YOUR_TEST_KDT_ID";
                integralMallJson = "{\"title\": \"积分兑换\", \"url\":\"https://mall.learn.example/m_mall/integralmallindex\"}";
                break;
            case 2:
                mallBaseUrl = "http://mall.dev.learn.example";
                apiBaseUrl = "http://m.dev.learn.example/api/";
                webBaseUrl = "http://m.dev.learn.example/";
                webApiBaseUrl = "http://m.dev.learn.example/api/";
                actBaseUrl = "http://10.10.10.11/act/";
                mallApiBaseUrl = "http://mall.dev.learn.example/api/";
                wechatOfficialId = "YOUR_TEST_WECHAT_OFFICIAL_ID";
                faqUrl = "http://10.10.10.11/m/#/FAQpages";
                pioneerBaseUrl = "http://pioneer.dev.learn.example";
                shopHomeUrl = "https://shop-a.store.example/wscshop/showcase/homepage?kdt_id=YOUR_KDT_ID";
                orderListUrl = "https://shop-a.store.example/wsctrade/order/list";
                shopKdtId = "YOUR_TEST_KDT_ID";
                integralMallJson = "{\"title\": \"积分兑换\", \"url\":\"https://mall.learn.example/m_mall/integralmallindex\"}";
                break;
            case 3:
                mallBaseUrl = "http://mall.lpt.learn.example";
                apiBaseUrl = "http://m.lpt.learn.example/api/";
                webBaseUrl = "http://m.lpt.learn.example/";
                webApiBaseUrl = "http://m.lpt.learn.example/api/";
                actBaseUrl = "http://10.10.10.11/act/";
                mallApiBaseUrl = "http://mall.lpt.learn.example/api/";
                wechatOfficialId = "YOUR_TEST_WECHAT_OFFICIAL_ID";
                faqUrl = "http://m.lpt.learn.example/#/FAQpages";
                pioneerBaseUrl = "http://pioneer.lpt.learn.example";
                shopHomeUrl = "https://shop-b.store.example/v2/feature/tqhiEMy3X0";
                orderListUrl = "https://shop-b.store.example/wsctrade/order/list?kdt_id=YOUR_TEST_KDT_ID";
                shopKdtId = "YOUR_TEST_KDT_ID";
                integralMallJson = "{\"title\": \"积分兑换\", \"url\":\"http://mall.lpt.learn.example/m_mall/integralmallindex\"}";
                break;
            case 4:
                // Case 4 takes its host from the api_host system property, defaulting to a
                // loopback address on port 8787. Every URL is built by appending a path to that
                // host: apiBaseUrl becomes host plus /api/, and mallApiBaseUrl becomes host plus
                // /mall/api/. A trailing slash in the property would therefore give a double slash
                // in each URL.
                String host = System.getProperty("api_host", "http://127.0.0.1:8787");
                mallBaseUrl = host + "/mall";
                apiBaseUrl = host + "/api/";
                webBaseUrl = host + "/m/";
                webApiBaseUrl = host + "/api/";
                actBaseUrl = host + "/act/";
                mallApiBaseUrl = host + "/mall/api/";
                wechatOfficialId = "YOUR_TEST_WECHAT_OFFICIAL_ID";
                faqUrl = host + "/m/#/FAQpages";
                pioneerBaseUrl = host + "/pioneer";
                shopHomeUrl = host + "/shop/homepage";
                orderListUrl = host + "/shop/order/list";
                shopKdtId = "YOUR_TEST_KDT_ID";
                integralMallJson = "{\"title\": \"积分兑换\", \"url\":\"" + host + "/m_mall/integralmallindex\"}";
                // Overrides the field initializer, which ran earlier because it sits above the
                // static block.
                wxApiBaseUrl = host + "/";
                qiniuUpHost = host.replaceFirst("^https?://", "");
                break;
            default:
                // Reached for 0 and for any number other than 1 to 4.
                apiBaseUrl = "https://a.api.learn.example/api/";
                mallBaseUrl = "https://mall.learn.example";
                webBaseUrl = "https://m.learn.example/";
                webApiBaseUrl = "https://m.learn.example/api/";
                actBaseUrl = "https://m.learn.example/act/";
                mallApiBaseUrl = "https://mall.learn.example/api/";
                wechatOfficialId = "YOUR_WECHAT_OFFICIAL_ID";
                faqUrl = "https://m.learn.example/#/FAQpages";
                pioneerBaseUrl = "http://pioneer.learn.example";
//                有赞首页地址
                shopHomeUrl = "https://shop-a.store.example/wscshop/showcase/homepage?kdt_id=YOUR_KDT_ID";
//                订单列表有赞地址
                orderListUrl = "https://shop-a.store.example/wsctrade/order/list";
                shopKdtId = "YOUR_KDT_ID";
                integralMallJson = "{\"title\": \"积分兑换\", \"url\":\"https://mall.learn.example/m_mall/integralmallindex\"}";
                break;
        }
    }

    /**
     * Declared after the static block so that webApiBaseUrl already holds the chosen value; placed
     * above it, the concatenation would read null and yield the text nullav/hls_app.m3u8?key_id=.
     * The result is webApiBaseUrl plus av/hls_app.m3u8?key_id=, ending in key_id= so a value can
     * be appended.
     */
    public static final String hlsUrl = webApiBaseUrl + "av/hls_app.m3u8?key_id=";

    /**
     * These report URLs end with & or a finished parameter, so further query parameters can follow
     * directly.
     */
    public static final String learningReportReviewUrl = webBaseUrl + "#/learning_report_v2_review/preview?readonly=1&";
    public static final String learningReportUrl = webBaseUrl + "#/learning_report_v2/preview?readonly=1&";
    public static final String singleReportUrl = webBaseUrl + "#/lrp_single?readonly=1&";
    /**
     * The two %s markers are filled in order: dubProductId first, then userId.
     */
    public static final String dubShareUrl = webBaseUrl + "#/dubShare?dubProductId=%s&userId=%s";
    public static final String trainCampGuideUrl = webBaseUrl + "#/trainCamp_guide?once=1";

    /**
     * mallBaseUrl has no trailing slash in any branch, hence the leading slash in each of these
     * paths.
     */
    public static final String addressListUrl = mallBaseUrl + "/m_mall/addressList";
    public static final String goodDetailUrl = mallBaseUrl + "/m_mall/goodDetail?id=";
    public static final String myOrderUrl = mallBaseUrl + "/m_mall/myOrder";
    public static final String renewUrl = mallBaseUrl + "/m_mall/renew?isShowYz=1";
    /**
     * pioneerBaseUrl also lacks a trailing slash, so the path supplies one.
     */
    public static final String appEntryUrl = pioneerBaseUrl + "/app_entry";

    //学习排行榜
    public static final String spaRankingUrl = webBaseUrl + "promotion/spa_ranking/index";
    //笔记列表
    public static final String noteListUrl = webBaseUrl + "promotion/note_list.html?sub_type_id=%s";
    //课程bbc
    public static final String spaBbcUrl = webBaseUrl + "promotion/spa_bbc/index";
    //课表
    public static final String learningCalendarUrl = webBaseUrl + "promotion/learning_calendar.html";
    //分享活动页
    public static final String shareActivityUrl = webBaseUrl + "promotion/share_activity.html?course_id=";

    /**
     * Names other callers read for the values above; kept after them so they are set by the time
     * these are initialized.
     */
    public static final String HLS_URL = hlsUrl;
    /**
     * This field and the two after it hold exactly hlsUrl's string, as does HLS_URL above.
     */
    public static final String HLS_BASE_URL = hlsUrl;
    public static final String RESOURCE_URL_PREFIX = hlsUrl;
    public static final String M3U8_URL = hlsUrl;
    /**
     * Copied once at class initialization. shopHomeUrl and shopKdtId are not final, so a later
     * assignment to them does not change these aliases.
     */
    public static final String SHOP_HOME_URL = shopHomeUrl;
    public static final String YOUZAN_STOREID = shopKdtId;
    public static final String RENEW_URL = renewUrl;
    public static final String APP_ENTRY_URL = appEntryUrl;
    public static final String FAQ_URL = faqUrl;
    public static final String GOOD_DETAIL_URL = goodDetailUrl;
    public static final String LEARNING_CALENDAR_URL = learningCalendarUrl;
}
