/*
 * Builds route strings that open the app's shared web-view activity. Each getter starts from the
 * same custom-scheme route to CommonWebViewActivity, adds display flags such as withHead,
 * showTitle, title and checkLogin, and appends the target page as a URL-encoded htmlUrl parameter.
 * Most page URLs are the host from RequestUtils.getHost(DebugUtils.isDebug()) followed by one of
 * the relative path constants, so debug and release builds reach different hosts through the same
 * path. A few getters use fixed absolute URLs, or the product id and APK channel, instead. Order,
 * red-packet and money-detail routes also append a copy of their own route as targetUri, while
 * jumpMainPage and jumpCommonWebView navigate through ARouter directly instead of returning a
 * string.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.net.URLEncoder;

/**
 * 存放所有请求链接的类
 */
public class WebUrls {
    /**
     * Absolute page URLs whose prdid= value is left open; the build methods below complete them
     * with the product id and then add a channel parameter.
     */
    public static final String PRIVACY_POLICY_HTML = "https://portal.example/scenead-frontend/qa/policy?prdid=";
    public static final String SERVICE_AGREEMENT_HTML = "https://portal.example/scenead-frontend/qa/agreement?prdid=";

    private static final String SHOPPING_HANDLING_URL = "vipgift://com.obraren.vipgift/mall/handleShopping?shopType=0&shopParams={\"pageType\":\"1\", \"id\":\"521808209283\"}";

    /**
     * 常见问题h5页面的路径
     */
    private static final String FAQ_PATH = "qn/common?funid=8";
    /**
     * 账户中心页面路径
     */
    private static final String ACCOUNT_CENTER_PATH = "qn/common?funid=10012&service=quAccount";

    /**
     * 圈子路径
     */
    private static final String SNS_PATH = "qn/common?funid=20201&service=quSns";


    /**
     * 常见问题分类路径
     */
    private static final String FANLI_FAQ_PATH = "qn/common?funid=9&qa=fanli";
    private static final String BASE_FAQ_PATH = "qn/common?funid=9&qa=base";

    /**
     * 返利须知
     */
    private static final String SHOP_REBATE_NOTICE_PATH = "qn/common?funid=12&shopType=";


    /**
     * 任务中心路径
     */
    private static final String TASK_CENTER_PATH = "qn/common?funid=40001&service=quTaskCenter";
    /**
     * The same task-center path as above, with sign=1 added to the query.
     */
    private static final String TASK_CENTER_SIGN_PATH = "qn/common?funid=40001&sign=1&service=quTaskCenter";

    /**
     * 用户协议
     */
    private static final String USER_AGREEMENT_PATH = "h3/user/agreement";


    /**
     * 隐私政策
     */
    private static final String PRIVACY_POLICY_PATH = "h3/user/policy";


    /**
     * 注销账户重要提醒
     */
    private static final String LOG_OUT_HINT_PATH = "qn/common?funid=176&prdid=";

    /**
     * 商品赚金规则页面链接
     */
    private static final String PRODUCT_GOLD_RULE_PATH = "qn/common?funid=18";
    /**
     * 赚钱攻略
     */
    private static final String GAIN_STRATEGY_PATH = "qn/common?funid=5";

    /**
     * 商品返利信息
     */
    private static final String REBATE_RULE_PATH = "qn/common?funid=57&rebate=";

    /**
     * 省钱教程
     */
    private static final String SAVE_MONEY_PATH = "qn/common?funid=90";

    /**
     * 现金详情列表
     */
    private static final String MONEY_DETAIL_PATH = "qn/common?funid=10047&service=quAccount";

    /**
     * 订单红包详情
     */
    private static final String ORDER_REDPACKET_DETAIL_PATH = "qn/common?funid=50120&service=quActivity";
    /**
     * 返现红包
     */
    private static final String CASH_BACK_REDENVELOPE_PATH = "qn/common?funid=50132&service=quActivity";
    /**
     * 预获取页面
     */
    private static final String PRELOAD_PATH = "qn/common?funid=145&from=";
    /**
     * 支付确认页面
     */
    private static final String PAY_CONFIRM_PATH = "qn/common?funid=35012&service=quMall";
    /**
     * 邀请好友
     */
    private static final String INVITE_FRIEND_PATH = "qn/common?funid=119&page_entrance=首页师徒弹窗";
    /**
     * 收藏列表
     */
    public static final String URL_COLLECTION_LIST = "qn/common?funid=30308&service=quMall";
    /**
     * 微信页面
     */
    public static final String URL_GET_WEIXIN = "qn/common?funid=63&tabId=90010";


    /**
     * 搜索攻略
     */
    public static final String URL_SEARCH_GUIDE = "qn/common?funid=35";

    /**
     * 新版搜索攻略
     */
    public static final String URL_NEW_SEARCH_GUIDE = "qn/common?funid=70";


    /**
     * 0元购首页
     */
    public static final String URL_ZERO_BUY_APP = "qn/common?funid=30307&service=quMall";


    /**
     * 新版0元购详情
     */
    public static final String URL_ZERO_BUY_DETAIL_NEW = "qn/common?funid=30109&service=quMall&type=source&activityId=1&role=new&id=";
    /**
     * 新版0元购详情（按商品id）
     */
    public static final String URL_ZERO_BUY_DETAIL_NEW_BY_PRODUCT_ID = "qn/common?funid=30109&service=quMall&type=product&activityId=1&role=new&id=";

    /**
     * 99页面
     */
    public static final String URL_NINE_NINE = "qn/common?funid=51";

    /**
     * 天猫页面转场页
     */
    public static final String URL_TMALL_PAGE_TRANSITION = "qn/common?funid=46";

    /**
     * 聚划算页面转场页
     */
    public static final String URL_JUHUASUAN_PAGE_TRANSITION = "qn/common?funid=47";


    /**
     * 爱淘宝页面转场页
     */
    public static final String URL_AITAOBAO_PAGE_TRANSITION = "qn/common?funid=48";


    /**
     * 0元购详情页面中的“如何玩“页面
     */
    public static final String URL_PRODUCT_DETAIL_ZERO_BUY_PLAY_METHOD_DESCRIPTION = "qn/common?funid=88";


    /**
     * 各种活动规则页面
     */
    public static final String URL_ACTIVITY_RULE = "qn/common?funid=53&isApp=true";


    /**
     * 我的优惠券
     */
    public static final String URL_MY_COUPON = "qn/common?funid=30205&service=quMall&tab=2";

    /**
     * 订单列表
     */
    public static final String URL_ORDER_LIST = "qn/common?funid=30102&service=quMall&showLossGuide=1";
    /**
     * 订单红包列表
     */
    public static final String URL_ORDER_REDPACKET_LIST = "qn/common?funid=30102&service=quMall";

    /**
     * 报名页
     */
    public static final String URL_SIGN_UP = "qn/common?funid=111&sign=1";


    /**
     * Unlike the relative paths, this is a complete file URL into the bundled assets, so no host
     * is prefixed to it.
     */
    public static final String URL_WIFI_DEFAULT_PAGE = "file:///android_asset/wificonnection/wifi.html";

    /**
     * 0元购裂变
     */
    public static final String URL_ZERO_FISSION_HOME = "qn/common?funid=85&brower=app&env=product&role=per&tab=";
    /**
     * Ends in an open shop= value that getZeroFissionDetail fills by direct concatenation.
     */
    public static final String URL_ZERO_FISSION_DETAIL = "qn/common?funid=86&brower=app&env=product&role=per&shop=";

    public static final String URL_TEACHER_AWARD = "qn/common?funid=4&enter=my";

    /**
     * 提现中心
     */
    public static final String URL_CENTER_WITHDRAW = "wifi-frontend/wallet";


    /**
     * 用户协议页面
     */
    public static String getUserAgreementUrl() {
        // URLEncoder.encode form-encodes the whole page URL, so its '?', '&' and '=' become %3F,
        // %26 and %3D. They stay inside the single htmlUrl value instead of splitting into route
        // parameters, and spaces become '+'.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?title=用户协议&withHead=true&usePost=false&htmlUrl=" + URLEncoder.encode(buildUserAgreementHtml());
    }

    private static String buildUserAgreementHtml() {
        // The product id fills the open prdid= value, then the channel read from the APK through
        // the application context is added. For product id P and channel C, the URL ends in
        // prdid=P&channel=C.
        return SERVICE_AGREEMENT_HTML + AppConfig.PRODUCT_ID + "&channel=" + ChannelUtil.getChannelFromApk(AppContext.getApplicationContext());
    }

    /**
     * 隐私协议页面
     */
    public static String getPrivacyPolicyUrl4ARouter() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?title=隐私政策&withHead=true&usePost=false&htmlUrl=" + URLEncoder.encode(buildPrivacyPolicyHtml());
    }

    private static String buildPrivacyPolicyHtml() {
        // Same shape as the user-agreement page URL, built on the privacy-policy base instead.
        return PRIVACY_POLICY_HTML + AppConfig.PRODUCT_ID + "&channel=" + ChannelUtil.getChannelFromApk(AppContext.getApplicationContext());
    }

    /**
     * 注销账户重要提醒
     */
    public static String getLogOutImportantHint() {
        // LOG_OUT_HINT_PATH ends in prdid=, so the product id supplies that value before the page
        // URL is encoded.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?title= &hideLine=true&withHead=true&usePost=false&htmlUrl="
                + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + LOG_OUT_HINT_PATH + AppConfig.PRODUCT_ID);
    }


    /**
     * 企业营业执照信息
     */
    public static String getBusinessCertificateUrl() {
        // The web view is pointed at an image file rather than a host page, and the image name is
        // built from the product id.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?title=证照信息&withHead=true&usePost=false&htmlUrl="
                + URLEncoder.encode("https://assets.example/business_certificate_" + AppConfig.PRODUCT_ID + ".png");
    }

    /**
     * 赚钱攻略
     */
    public static String getGainStrategyUrl() {
        // Unlike the FAQ routes, this route sends only a title, with no withHead or usePost flags.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?title=赚钱攻略&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug())
                + GAIN_STRATEGY_PATH);
    }

    /**
     * 返利金额规则
     */
    public static String getRebateRuleUrl(double itemCouponPrice) {
        // The price is appended with Java's default double-to-string conversion, so 12.5 gives
        // rebate=12.5 and 10 gives rebate=10.0.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity" +
                "?title=商品返利规则" +
                "&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + REBATE_RULE_PATH + itemCouponPrice);
    }

    /**
     * 常见问题-购物返利
     */
    public static String getFrequentlyProblemUrlByFanLi() {
        // The two FAQ category routes differ only in their title and in the qa value carried by
        // the path.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?title=常见问题-购物返利&withHead=true&usePost=false&htmlUrl="
                + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + FANLI_FAQ_PATH);
    }

    /**
     * 常见问题-基本使用
     */
    public static String getFrequentlyProblemUrlByBaseUse() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?title=常见问题-基本使用&withHead=true&usePost=false&htmlUrl="
                + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + BASE_FAQ_PATH);
    }

    /**
     * 商城返利须知
     */
    public static String getFrequentlyProblemUrlByShop(String shopName, int shopType) {
        // The title is the shop name followed by a fixed suffix, and shopType fills the open
        // shopType= value, so 2 gives shopType=2. Only the htmlUrl part goes through URLEncoder.
        return new StringBuffer("vipgift://com.obraren.vipgift/web/CommonWebViewActivity?title=").append(shopName)
                .append("返利须知").append("&htmlUrl=")
                .append(URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + SHOP_REBATE_NOTICE_PATH + shopType)).toString();
    }

    /**
     * Uses the same FAQ path as getCallCenterUrl, but with a fixed title instead of showTitle.
     */
    public static String getFrequentlyProblemUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?title=常见问题&withHead=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + FAQ_PATH);
    }

    /**
     * 商品赚多少金币的通用页面
     */
    public static String getProductGoldRule(String mall, int integral1, int integral2, boolean isPayTribute) {
        // The inner StringBuffer assembles the complete page URL and its query parameters before
        // the whole thing is encoded. The boolean prints as true or false, so mall M with 5, 10
        // and true yields &mall=M&integral1=5&integral2=10&isPayTribute=true.
        return new StringBuffer("vipgift://com.obraren.vipgift/web/CommonWebViewActivity")
                .append("?title=获取趣币")
                .append("&htmlUrl=")
                .append(URLEncoder.encode(new StringBuffer(RequestUtils.getHost(DebugUtils.isDebug()))
                        .append(PRODUCT_GOLD_RULE_PATH)
                        .append("&mall=").append(mall)
                        .append("&integral1=").append(integral1)
                        .append("&integral2=").append(integral2)
                        .append("&isPayTribute=").append(isPayTribute)
                        .toString())).toString();
    }

    /**
     * 商品获取返现的通用页面
     */
    public static String getProductCashBackRule(String mall, double rate, double money, boolean isPayTribute) {
        // Shares the gold-rule page path with getProductGoldRule but sends rate and money instead
        // of the two integral values. Doubles print in Java form, so rate 0.05 and money 3 become
        // rate=0.05&money=3.0.
        return new StringBuffer("vipgift://com.obraren.vipgift/web/CommonWebViewActivity")
                .append("?title=获取返现")
                .append("&htmlUrl=")
                .append(URLEncoder.encode(new StringBuffer(RequestUtils.getHost(DebugUtils.isDebug()))
                        .append(PRODUCT_GOLD_RULE_PATH)
                        .append("&mall=").append(mall)
                        .append("&rate=").append(rate)
                        .append("&money=").append(money)
                        .append("&isPayTribute=").append(isPayTribute)
                        .toString())).toString();
    }

    /**
     * 收藏夹
     */
    public static String getCollectionListUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_COLLECTION_LIST);
    }

    public static String getSearchGuideUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?showTitle=true&withHead=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_SEARCH_GUIDE);
    }

    /**
     * The old and new search-guide routes differ only in the path constant they append.
     */
    public static String getNewSearchGuideUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?showTitle=true&withHead=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_NEW_SEARCH_GUIDE);
    }

    /**
     * 0元购
     */
    public static String getZeroBuyUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_ZERO_BUY_APP);
    }

    /**
     * 0元购（指定商品）
     */
    public static String getZeroBuyUrl(String targetGoods) {
        // targetGoods is added as an extra parameter of the page URL before encoding, so it
        // reaches the page and not the route; the no-argument overload leaves it out.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl="
                + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_ZERO_BUY_APP + "&targetGoods=" + targetGoods);
    }


    public static String getNineNineUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_NINE_NINE);
    }

    /**
     * 99（指定商品）
     */
    public static String getNineNineUrl(String targetGoods) {
        // Like the zero-buy overload, targetGoods travels inside the encoded page URL.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_NINE_NINE + "&targetGoods=" + targetGoods);
    }

    /**
     * The three transition-page getters differ only in the path constant they append.
     */
    public static String getTmallTransitionPageUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_TMALL_PAGE_TRANSITION);
    }

    public static String getJuHuaSuanTransitionPageUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_JUHUASUAN_PAGE_TRANSITION);
    }
    public static String getAiTaoBaoTransitionPageUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_AITAOBAO_PAGE_TRANSITION);
    }
    public static String getProductDetailZeroBuyPlayMethodUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_PRODUCT_DETAIL_ZERO_BUY_PLAY_METHOD_DESCRIPTION);
    }

    public static String getActivityRuleUrl(int activityType, boolean isNewZero) {
        // isNewZero is sent as 1 or 0 rather than true or false. For example, (3, true) appends
        // &activityType=3&isNewZero=1 after the path's isApp=true.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_ACTIVITY_RULE
                + "&activityType=" + activityType
                + "&isNewZero=" + (isNewZero ? 1 : 0));
    }


    /**
     * 微信页面
     */
    public static String getWeixinUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_GET_WEIXIN);
    }

    public static String getZeroFissionHome(int tab) {
        // tab fills the open tab= value at the end of the path, so 2 yields a page URL ending in
        // tab=2.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_ZERO_FISSION_HOME + tab);
    }

    /**
     * 新版0元购详情页
     * 通过活动sourceId
     */
    public static String getZeroBuyDetailNewBySourceId(String sourceId) {
        // sourceId completes the id= value of the type=source variant of the detail path.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_ZERO_BUY_DETAIL_NEW + sourceId);
    }

    public static String getZeroFissionDetail(String shop) {
        // Adds isFullScreen=true to the route, and shop completes the open shop= value of the page
        // URL.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&isFullScreen=true&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_ZERO_FISSION_DETAIL + shop);
    }

    /**
     * 0元购首页文件，测试服与正式服地址不同
     */
    public static String getZeroBuyLayerActionUrl() {
        // The branch is chosen by RequestUtils.isTestServerAddress(), not by DebugUtils.isDebug()
        // as in the host-based getters. Both branches use fixed absolute URLs with tab=0 and an
        // env value matching their server.
        if (RequestUtils.isTestServerAddress()) {
            return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl=" + URLEncoder.encode("http://staging.example/qn/common?funid=85&brower=app&env=test&role=per&tab=0");


        } else {
            return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&htmlUrl=" + URLEncoder.encode("http://h5.example/qn/common?funid=85&brower=app&env=product&role=per&tab=0");
        }
    }


    public static String getOrderList() {
        // Delegates with null, which TextUtils.isEmpty treats as empty, so the route carries no
        // order id.
        return getOrderList(null);
    }

    /**
     * 订单列表
     * 有来源链接
     */
    public static String getOrderList(String youzanOrderId) {
        String targetUri;
        String html;
        // Null and empty ids both take the first branch. A non-empty id is appended raw as
        // youzanOrderId to the page URL, and the page URL as a whole is then encoded.
        if (TextUtils.isEmpty(youzanOrderId)) {
            html = String.format("vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&checkLogin=true&htmlUrl=%s",
                    URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_ORDER_LIST));
        } else {
            html = String.format("vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&checkLogin=true&htmlUrl=%s",
                    URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_ORDER_LIST + "&youzanOrderId=" + youzanOrderId));
        }
        // The finished route, whose htmlUrl is already encoded once, is encoded again and appended
        // to itself as targetUri. Decoding targetUri once gives back the same route string.
        targetUri = "&targetUri=" + URLEncoder.encode(html);
        return html + targetUri;
    }


    /**
     * 提现中心
     */
    public static String getWithdrawCenterUrl() {
        // isWithdrawPage searches for URL_CENTER_WITHDRAW, so changing this path changes what that
        // check recognises.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&checkLogin=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + URL_CENTER_WITHDRAW);
    }


    /**
     * 跳转指定主页面，以及里面的指定分页
     *
     * @param tabValue      主Tab
     * @param classifyIndex 分页下标
     */
    public static void jumpMainPage(int tabValue, int classifyIndex) {
        // Both ints are passed as extras named tabID and classifyIndex to the main activity.
        ARouter.getInstance()
                .build("/main/main/MainActivity")
                .withInt("tabID", tabValue)
                .withInt("classifyIndex", classifyIndex)
                .navigation();
    }

    public static String getSaveMoneyUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?title=省钱教程&withHead=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + SAVE_MONEY_PATH);
    }

    /**
     * 订单红包列表，附带来源targetUri
     */
    public static String getOrderRedpacketList() {
        String targetUri;
        String html;
        /******  订单红包 实现从哪里来 ******/
        html = RequestUtils.getHost(DebugUtils.isDebug()) + URL_ORDER_REDPACKET_LIST;

        // As in getOrderList, the route in targetUri carries its page URL encoded, and the route
        // is encoded again, so the page URL keeps its own parameters once targetUri is decoded.
        // The htmlUrl built below is single-encoded.
        targetUri = "&targetUri=" + URLEncoder.encode("vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&checkLogin=true&htmlUrl=" + URLEncoder.encode(html));
        // Returns the same route that targetUri carries, followed by targetUri itself.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&checkLogin=true&htmlUrl=" + URLEncoder.encode(html) + targetUri;
    }

    public static String getMoneyDetailList() {
        // Builds its result exactly like getOrderRedpacketList, only with the money-detail page
        // path.
        String html = RequestUtils.getHost(DebugUtils.isDebug()) + MONEY_DETAIL_PATH;
        /******  获取来源界面 ******/
        String targetUri = "&targetUri=" + URLEncoder.encode("vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&checkLogin=true&htmlUrl=" + URLEncoder.encode(html));
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&checkLogin=true&htmlUrl=" + URLEncoder.encode(html) + targetUri;
    }

    /**
     * 订单红包详情
     */
    public static String getOrderRedpacketDetail(String orderId, String userId) {
        // userId and orderId are appended raw, in that order, to the page URL, and the whole page
        // URL is then encoded once.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + ORDER_REDPACKET_DETAIL_PATH + "&userId=" + userId + "&orderId=" + orderId);
    }

    public static String getCashBackRedEnvelope() {
        // Sets a fixed title and checkLogin but not showTitle.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&title=返现红包&checkLogin=true&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + CASH_BACK_REDENVELOPE_PATH);
    }

    /**
     * 通用跳转webViewActivity的方法
     */
    public static void jumpCommonWebView(String htmlUrl) {
        // The extras are typed values in the navigation bundle rather than query text, so htmlUrl
        // is passed as it is, without URLEncoder.
        ARouter.getInstance()
                .build("/web/CommonWebViewActivity")
                .withBoolean("withHead", true)
                .withBoolean("usePost", false)
                .withBoolean("showTitle", true)
                .withString("htmlUrl", htmlUrl)
                .navigation();
    }

    /**
     * 判断html为提现页面
     */
    public static boolean isWithdrawPage(String html) {
        // This is a plain substring test, so any URL containing the withdraw path anywhere
        // matches. A null html throws NullPointerException.
        return html.contains(URL_CENTER_WITHDRAW);
    }

    /**
     * 预加载页
     */
    public static String getPreloadUrl(String from) {
        // Returns a plain web URL rather than a route, with from filling the open from= value
        // unencoded.
        return RequestUtils.getHost(DebugUtils.isDebug()) + PRELOAD_PATH + from;
    }

    /**
     * 支付确认页面
     */
    public static String getPayConfirmUrl(String sourceId, String skuId, long sourceNum) {
        // Uses Uri.encode instead of URLEncoder, so spaces become %20 rather than '+'.
        // String.format prints sourceNum through %s, so 3 gives sourceNum=3.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&htmlUrl=" + Uri.encode(String.format("%s%s&sourceId=%s&skuId=%s&sourceNum=%s", RequestUtils.getHost(DebugUtils.isDebug()), PAY_CONFIRM_PATH, sourceId, skuId, sourceNum));
    }

    /**
     * 客服中心--全部问题url
     */
    public static String getCallCenterUrl() {
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + FAQ_PATH);
    }


    /**
     * 邀请好友url
     */
    public static String getInviteFriendUrl() {
        // INVITE_FRIEND_PATH carries non-ASCII text in page_entrance, which encoding turns into
        // percent-escaped bytes inside htmlUrl.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + INVITE_FRIEND_PATH);
    }


    /**
     * 成语游戏url
     */
    public static String getIdiomGameUrl() {
        // The page path is an inline literal rather than a constant, and the route asks for
        // full-screen and home-page mode.
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?withHead=true&usePost=false&showTitle=true&usePost=false&isFullScreen=true&homePageMode=true&htmlUrl=" + URLEncoder.encode(RequestUtils.getHost(DebugUtils.isDebug()) + "idiom_cocos/");
    }

    /**
     * 意见反馈
     */
    public static String getFeedBackRoute() {
        // The ads setting picks between two fixed feedback pages: the review page when ads are
        // closed and the complaint page otherwise. Neither page depends on the debug host.
        boolean closeAD = AppAdSettings.getInstance().isCloseAD();
        String url = closeAD ? "https://app.example/idiom-frontend/review/feedback" : "https://app.example/idiom-frontend/complaint/feedback";
        return "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?title=意见反馈&withHead=true&usePost=false&htmlUrl=" + URLEncoder.encode(url);
    }


}
