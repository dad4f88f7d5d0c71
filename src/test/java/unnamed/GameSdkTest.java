/*
 * Tests login, the game reward service and report setup against the server from Await.server().
 * The login manager is a singleton shared by the tests, so setUp clears its cache. Most tests then
 * do a tourist login and check what was persisted through PrefsUtils under the cache keys. The
 * report test routes the report path into its own list and provokes failing login requests to
 * check each error row. The red packet test chains calls on the game service singleton through
 * call(), which turns a callback into a returned value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.obraren.main.Await;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data.BaoQuGameResponse;
import com.obraren.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The game SDK parts as the README's example uses them: login (job 16), the game service (job 18), report init (job 19).
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    /**
     * Path of the auth login request, whose handler one test swaps and then restores.
     */
    private static final String AUTH_LOGIN = "/xyx_sdk/user/auth_login";

    private final LoginManager login = LoginManager.getInstance();

    @Before
    public void setUp() throws Exception {
        Await.server();
        // The singleton keeps its token and user between tests, so each test starts logged out.
        login.clearLoginCache();
    }

    private void touristLogin() throws InterruptedException {
        // With an empty cache and no saved payload this performs a tourist login; the wait ends
        // once a token is held.
        login.refreshLoginState();
        Await.until(login::hasToken);
    }

    @Test
    public void touristLoginStoresTheUserAndTellsTheHostItsPayload() throws Exception {
        AtomicReference<String> told = new AtomicReference<>();
        // The callback receives the restore payload; it is reset to null at the end so later tests
        // do not call it.
        GameSdk.setGameAccountCallback(told::set);
        touristLogin();
        Await.until(() -> told.get() != null);

        assertEquals(login.getToken(), PrefsUtils.getString("key_biz_token_cache", ""));
        assertEquals(login.getUid(), PrefsUtils.getLong("key_user_id_cache", 0));
        assertTrue(login.getUid() > 10000);
        assertEquals(told.get(), PrefsUtils.getString("key_restore_payload_cache", ""));
        assertEquals(told.get(), login.getRestorePayload());
        GameSdk.setGameAccountCallback(null);
    }

    @Test
    public void withoutATokenASavedPayloadLogsTheSameUserInAgain() throws Exception {
        touristLogin();
        long uid = login.getUid();
        String payload = login.getRestorePayload();
        String token = login.getToken();

        // Clearing the cache drops the token, but writing the payload back lets refreshLoginState
        // restore the same uid while the server issues a new token.
        login.clearLoginCache();
        PrefsUtils.putString("key_restore_payload_cache", payload);
        login.refreshLoginState();
        Await.until(login::hasToken);
        assertEquals(uid, login.getUid());
        assertNotEquals(token, login.getToken());
    }

    @Test
    public void theTokenIsRefreshedAtMostOnceADay() throws Exception {
        touristLogin();
        String token = login.getToken();
        // Exactly 24 hours ago is never today, so refreshToken must request; the wait ends when a
        // new refresh time is stored, and that time must fall on today.
        long yesterday = System.currentTimeMillis() - 24 * 3600_000L;
        PrefsUtils.putLong("key_last_refresh_token", yesterday);
        login.refreshToken();
        Await.until(() -> PrefsUtils.getLong("key_last_refresh_token", 0) != yesterday);
        assertNotEquals(token, login.getToken());
        assertTrue(AdEventReporter.isToday(PrefsUtils.getLong("key_last_refresh_token", 0)));

        // A second call on the same day sends no request and only writes a log line under the
        // gamesdk_Request tag.
        login.refreshToken();
        assertTrue(ShadowLog.getLogsForTag("gamesdk_Request").stream().anyMatch(log -> log.msg.equals("今天刷新token已完成")));
    }

    @Test
    public void afterTheStartLoginErrorsReachTheReportServerWithTheirCodesAndTheInitParams() throws Exception {
        List<Map<String, Object>> rows = Collections.synchronizedList(new ArrayList<>());
        Await.server().route("/stat/report", request -> {
            rows.add(request.json());
            return StandInServer.ok(null);
        });

        // An unknown payload makes the auth login fail, giving row 1; a stale token then makes
        // refreshToken fail, giving row 2.
        login.setRestorePayload(true, "nobody");
        Await.until(() -> rows.size() == 1);
        login.clearLoginCache();
        PrefsUtils.putString("key_biz_token_cache", "stale");
        login.refreshToken();
        Await.until(() -> rows.size() == 2);

        // Each row carries the setup fields (product, product_id, cn, xaid, iid) plus
        // request_type, error_type and msg; auth login rows use request type 4 and the token
        // refresh row uses 2.
        Map<String, Object> auth = rows.get(0);
        assertEquals("gamemoneysdk_login_error", auth.get("table"));
        assertEquals("gamemoneysdk_public", auth.get("product"));
        assertEquals(394L, auth.get("product_id"));
        assertEquals("obrarenwifi", auth.get("cn"));
        assertEquals(RequestUtils.getPhoneId(RuntimeEnvironment.getApplication()), auth.get("xaid"));
        assertEquals(GameSdk.getIid(), auth.get("iid"));
        assertEquals(List.of(4L, 1L, "请求失败"), List.of(auth.get("request_type"), auth.get("error_type"), auth.get("msg")));
        Map<String, Object> refresh = rows.get(1);
        assertEquals(List.of(2L, 1L, "请求失败"), List.of(refresh.get("request_type"), refresh.get("error_type"), refresh.get("msg")));

        // an auth login reply with ret 0 and no user
        StandInServer server = Await.server();
        // The original handler is kept so the finally block restores it even if the wait times
        // out.
        StandInServer.Handler authLogin = server.handler(AUTH_LOGIN);
        server.route(AUTH_LOGIN, request -> Map.of("respCommon", Map.of("ret", 0)));
        try {
            login.setRestorePayload(true, "nouser");
            Await.until(() -> rows.size() == 3);
        } finally {
            server.route(AUTH_LOGIN, authLogin);
        }
        // A reply with ret 0 but no user is reported with error type 2 rather than 1.
        assertEquals(List.of(4L, 2L, "请求到的数据为空"), List.of(rows.get(2).get("request_type"), rows.get(2).get("error_type"), rows.get(2).get("msg")));
        // report returns false for a table that was never declared.
        assertFalse(ReportSdk.report("undeclared", new ContentValues()));
    }

    /**
     * Turns one callback-style request into a value: the response from onSuccess or the message
     * from onFail, so a test can compare either; it waits until one of them has been set.
     */
    private static Object call(Consumer<ResponseCallback<BaoQuGameResponse>> request) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new ResponseCallback<BaoQuGameResponse>() {
            @Override
            public void onSuccess(BaoQuGameResponse result) {
                answer.set(result);
            }

            @Override
            public void onFail(String msg) {
                answer.set(msg);
            }
        });
        Await.until(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void redPacketsAreEarnedOpenedAndDoubledThroughTheGameService() throws Exception {
        BaoQuGameManager game = BaoQuGameManager.getInstance();
        // A fresh user starts at zero rewards; two add calls bring the count to 2.
        assertEquals(0, ((BaoQuGameResponse) call(game::requestIndexInfo)).rewardCount);
        call(game::requestAddRewardCount);
        assertEquals(2, ((BaoQuGameResponse) call(game::requestAddRewardCount)).rewardCount);

        // Opening uses one of the two, leaving 1, pays 10 coins, and keeps the response as the
        // local one; doubling that packet brings coin and total to 20, and a second double fails
        // with a message.
        BaoQuGameResponse opened = (BaoQuGameResponse) call(game::openRedPacket);
        assertSame(opened, game.getLocalResponse());
        assertEquals(List.of(1, 10, 10), List.of(opened.rewardCount, opened.coin, opened.totalCoin));
        BaoQuGameResponse doubled = (BaoQuGameResponse) call(cb -> game.doubleRedPacket(opened.redPacketBusinessId, opened.redPacketId, cb));
        assertEquals(List.of(20, 20), List.of(doubled.coin, doubled.totalCoin));
        assertEquals("该红包不能翻倍", call(cb -> game.doubleRedPacket(opened.redPacketBusinessId, opened.redPacketId, cb)));

        // Opening all remaining packets takes the total from 20 to 40; openRedPacket then fails
        // with a message.
        assertEquals(40, ((BaoQuGameResponse) call(game::requestOpenAllRedPacket)).totalCoin);
        assertEquals("没有可拆的红包", call(game::openRedPacket));
    }
}
