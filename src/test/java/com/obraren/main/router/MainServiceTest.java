/*
 * Robolectric tests of the IMainService taken from ServiceManager and of AccountLoginManager, run
 * against the shared StandInServer. Tests reroute endpoints through replace(), which records each
 * path's first handler in replaced, and restoreServer routes every recorded handler back after
 * each test. callback() builds an AppInfoCallback whose success and error write into the appInfo,
 * outcome and onUiThread one-element arrays, which the tests then wait on and assert. The cases
 * cover a full appInfo run, login persistence, the Weixin authorize upload, three failure paths of
 * appInfo, and appStart with and without a token.
 */
package com.obraren.main.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.obraren.business.router.main.IMainService;
import com.obraren.main.Await;
import com.obraren.main.FreshStartApplication;
import com.obraren.standin.AnalyticsService;
import com.obraren.standin.StandInServer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppAdSettings;
import unnamed.AppInfo;
import unnamed.AppInfoCallback;
import unnamed.AppInfoRefreshEvent;
import unnamed.LoginCallback;
import unnamed.AccountLoginManager;
import unnamed.PreferenceStore;
import unnamed.ServiceManager;
import unnamed.UserInfo;
import unnamed.WeixinAuthListener;
import unnamed.WxUserInfo;

/**
 * Jobs 11 and 15: the main service (reached through ARouter) and the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStartApplication.class)
public class MainServiceTest {

    /**
     * Endpoint paths that the tests reroute or wrap.
     */
    private static final String LOGIN = "/account-service/api/account/login";
    private static final String APP_INFO = "/idiom-activity-service/api/app/info";
    private static final String APP_START = "/idiom-activity-service/api/attribution/appStart";
    private static final String UPDATE_ACCOUNT = "/idiom-activity-service/api/withdraw/updateAccount";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the first handler seen for each rerouted path; putIfAbsent keeps the earliest one, so
     * later reroutes within a test never overwrite what gets restored.
     */
    private final Map<String, StandInServer.Handler> replaced = new HashMap<>();
    private StandInServer server;
    private IMainService mainService;
    /**
     * One-element arrays let the anonymous callback write results that the test then reads: the
     * error message, the app info, and whether the last callback ran on the main looper.
     */
    private final String[] outcome = new String[1];
    private final AppInfo[] appInfo = new AppInfo[1];
    private final boolean[] onUiThread = new boolean[1];

    @Before
    public void setUp() throws Exception {
        server = Await.server();
        mainService = ServiceManager.getInstance().getMainService();
    }

    @After
    public void restoreServer() {
        // Routes each recorded original back after every test, including a failing one.
        replaced.forEach(server::route);
    }

    @Test
    public void appInfoLogsInFetchesTheOaidAndAppliesTheAppInfo() throws Exception {
        // A fixed ANDROID_ID; the channel and winningIdea asserted below are the answer tied to
        // this device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ad0c11c4ed000001");

        mainService.appInfo(callback());
        Await.until(() -> appInfo[0] != null);

        // The success callback arrives on the main looper; by then the login token, the OAID, the
        // local activity channel and a sticky AppInfoRefreshEvent must all be set.
        assertTrue(onUiThread[0]);
        assertFalse(ServiceManager.getInstance().getAccountProvider().getAccessToken().isEmpty());
        assertFalse(AppAdSettings.getInstance().getOAID().isEmpty());
        assertEquals("csj_clean", appInfo[0].channel);
        assertEquals("手机清理", appInfo[0].winningIdea);
        assertEquals("csj_clean", ServiceManager.getInstance().getAccountProvider().getActivityChannelLocal());
        assertNotNull(EventBus.getDefault().getStickyEvent(AppInfoRefreshEvent.class));
    }

    @Test
    public void accountLoginSavesAndReturnsTheUser() throws Exception {
        UserInfo[] user = new UserInfo[1];
        AccountLoginManager.getInstance().accountLogin(new LoginCallback() {
            @Override
            public void success(UserInfo userInfo) {
                user[0] = userInfo;
            }

            @Override
            public void error(String msg) {
            }
        });
        Await.until(() -> user[0] != null);

        assertNotNull(user[0].userId);
        // Login info is saved as one string under login_info_key in the default preferences; the
        // check only requires that the string contains the user id and the token.
        String saved = PreferenceStore.getDefaultSharedPreference(app).getString("login_info_key", "");
        assertTrue(saved.contains(user[0].userId) && saved.contains(user[0].accessToken));
        // After onDestroy, getInstance still returns the logged-in userId.
        AccountLoginManager.onDestroy();
        assertEquals(user[0].userId, AccountLoginManager.getInstance().getUserInfo().userId);
    }

    @Test
    public void weixinAuthorizeUploadsTheAvatarAndUpdatesTheAccount() throws Exception {
        String[] updated = new String[1];
        // A null replacement only records UPDATE_ACCOUNT's handler; the wrapper then captures the
        // request body and still answers normally.
        StandInServer.Handler update = replace(UPDATE_ACCOUNT, null);
        server.route(UPDATE_ACCOUNT, request -> {
            updated[0] = request.text();
            return update.handle(request);
        });
        // appInfo runs first so that a login and userId exist before authorizing.
        mainService.appInfo(callback());
        Await.until(() -> appInfo[0] != null);
        WxUserInfo[] signedIn = new WxUserInfo[1];
        AccountLoginManager.getInstance().weixinAuthorize(app, new WeixinAuthListener() {
            @Override
            public void onComplete(WxUserInfo info) {
                signedIn[0] = info;
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onCancel() {
            }
        });

        Await.until(() -> updated[0] != null);
        JSONObject account = new JSONObject(updated[0]).getJSONObject("wxUserInfo");
        String userId = AccountLoginManager.getInstance().getUserInfo().userId;
        // The uploaded iconUrl must start with the media host's weixinhead path plus the logged-in
        // userId, and its openid must match the info handed to onComplete.
        assertTrue(account.getString("iconUrl").startsWith("https://media.example/weixinhead/user_" + userId + "_"));
        assertEquals(signedIn[0].openid, account.getString("openid"));
    }

    @Test
    public void appInfoErrorsReachTheCallback() throws Exception {
        AtomicInteger appInfoCalls = new AtomicInteger();
        StandInServer.Handler info = replace(APP_INFO, null);
        // Counts APP_INFO requests while answering normally, to show that a failed login stops
        // before app info is requested.
        server.route(APP_INFO, request -> {
            appInfoCalls.incrementAndGet();
            return info.handle(request);
        });
        // Login fails with a 500 whose message must reach error() unchanged.
        replace(LOGIN, request -> {
            throw new StandInServer.Failure(500, "登录失败");
        });
        mainService.appInfo(callback());
        Await.until(() -> outcome[0] != null);
        assertEquals("登录失败", outcome[0]);
        // After a failed login there is no app info request and no sticky refresh event.
        assertEquals(0, appInfoCalls.get());
        assertNull(EventBus.getDefault().getStickyEvent(AppInfoRefreshEvent.class));
        // Login is routed back mid-test, and remove drops it from replaced so restoreServer does
        // not route it again.
        server.route(LOGIN, replaced.remove(LOGIN));

        // Second failure path: app info itself answers 503. The message reaches error() on the
        // main looper, yet a sticky AppInfoRefreshEvent is still posted; removeStickyEvent both
        // checks for it and clears it.
        server.route(APP_INFO, request -> {
            throw new StandInServer.Failure(503, "服务繁忙");
        });
        // outcome is reset before each call so the wait sees only the new answer.
        outcome[0] = null;
        mainService.appInfo(callback());
        Await.until(() -> outcome[0] != null);
        assertEquals("服务繁忙", outcome[0]);
        assertTrue(onUiThread[0]);
        assertNotNull(EventBus.getDefault().removeStickyEvent(AppInfoRefreshEvent.class));

        // Third path: a success reply with no data gives error() the generic network-error message
        // and posts no refresh event.
        server.route(APP_INFO, request -> StandInServer.ok(null));
        outcome[0] = null;
        mainService.appInfo(callback());
        Await.until(() -> outcome[0] != null);
        assertEquals("网络错误", outcome[0]);
        assertNull(EventBus.getDefault().getStickyEvent(AppInfoRefreshEvent.class));
    }

    @Test
    public void appStartWithoutATokenSendsNothingAndAReplyWithoutDataIsStillTracked() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        StandInServer.Handler appStart = replace(APP_START, null);
        // Counts appStart requests while forwarding them to the saved handler.
        server.route(APP_START, request -> {
            calls.incrementAndGet();
            return appStart.handle(request);
        });
        // No appInfo has run yet, so there is no token and appStart must send nothing.
        mainService.appStart();
        Await.until(() -> true);
        assertEquals(0, calls.get());

        mainService.appInfo(callback());
        Await.until(() -> appInfo[0] != null);
        // With a token from appInfo, appStart gets a success reply without data, yet it is still
        // tracked as an attribution_event; the analytics SDK is flushed until the count rises.
        server.route(APP_START, request -> StandInServer.ok(null));
        int tracked = Collections.frequency(AnalyticsService.events(), "attribution_event");
        mainService.appStart();
        Await.until(() -> {
            SensorsDataAPI.sharedInstance().flush();
            return Collections.frequency(AnalyticsService.events(), "attribution_event") > tracked;
        });
    }

    /** Replaces an endpoint for this test (null: only remembers it); the original comes back after it. */
    private StandInServer.Handler replace(String path, StandInServer.Handler handler) {
        StandInServer.Handler original = server.handler(path);
        replaced.putIfAbsent(path, original);
        if (handler != null) {
            server.route(path, handler);
        }
        return original;
    }

    private AppInfoCallback callback() {
        return new AppInfoCallback() {
            @Override
            public void success(AppInfo info) {
                // Both callbacks record whether they ran on the main looper, so the delivery
                // thread can be checked after either outcome.
                onUiThread[0] = Looper.myLooper() == Looper.getMainLooper();
                appInfo[0] = info;
            }

            @Override
            public void error(String msg) {
                onUiThread[0] = Looper.myLooper() == Looper.getMainLooper();
                outcome[0] = msg;
            }
        };
    }
}
