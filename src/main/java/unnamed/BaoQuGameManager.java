/*
 * Talks to the server endpoints of a game with red packets, keeps the last reply in memory and
 * keeps a few flags in SharedPreferences. Each request method posts to one path under
 * HostProvider.getBaseHost() through RequestFactory. Its success handler parses the reply into
 * BaoQuGameResponse, stores it as localResponse and reports success, while null parses and Volley
 * failures go out as errors through CallbackDispatcher. The single instance is built lazily and
 * captures whatever SceneAdSdk.getApplication returns at that moment.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data.BaoQuGameResponse;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoQuGameManager {
    /**
     * Taken once in the constructor and used for every request and preference access.
     */
    private Context context;
    /**
     * Volatile so the double-checked getInstance below never sees a half-built instance.
     */
    private static volatile BaoQuGameManager instance;
    /**
     * Only stored and returned in this class, and held in memory only, so it resets when the
     * process restarts.
     */
    private volatile float progress;
    /**
     * Last successfully parsed reply from any endpoint, shared by all of them; null until one
     * succeeds, and kept in memory only.
     */
    private volatile BaoQuGameResponse localResponse;

    private BaoQuGameManager() {
        context = SceneAdSdk.getApplication();
    }

    /**
     * The unlocked check skips the monitor once the instance exists; the locked check stops two
     * first callers from each building one.
     */
    public static BaoQuGameManager getInstance() {
        if (instance == null) {
            synchronized (BaoQuGameManager.class) {
                if (instance == null) {
                    instance = new BaoQuGameManager();
                }
            }
        }
        return instance;
    }

    public float getProgress() {
        return progress;
    }

    public void recordProgress(float progress) {
        this.progress = progress;
    }

    @Nullable
    public BaoQuGameResponse getLocalResponse() {
        return localResponse;
    }

    public void requestIndexInfo(ResponseCallback<BaoQuGameResponse> callback) {
        String url = HostProvider.getBaseHost() + "scenead_activity_service/api/ad/baoqu/game/index";
        RequestFactory.requestBuilder(context)
                .Method(Request.Method.POST)
                .Url(url)
                .Success(response -> handleIndexResponse(callback, response))
                .Fail(error -> handleIndexError(callback, error))
                .build().request();
    }

    private void handleIndexResponse(ResponseCallback<BaoQuGameResponse> callback, JSONObject jsonObject) {
        // The reply is turned back into a string and parsed by fastjson; a null result becomes an
        // error with an empty message and leaves localResponse as it was.
        BaoQuGameResponse response = JSON.parseObject(jsonObject.toString(), BaoQuGameResponse.class);
        if (response == null) {
            CallbackDispatcher.error(callback, "");
            return;
        }
        this.localResponse = response;
        CallbackDispatcher.success(callback, response);
    }

    private static void handleIndexError(ResponseCallback<BaoQuGameResponse> callback, VolleyError error) {
        // Forwards only the Volley message text, which can be null for errors that carry none.
        CallbackDispatcher.error(callback, error.getMessage());
    }

    public void requestIndexDataIfNone(ResponseCallback<BaoQuGameResponse> callback) {
        // The request is not skipped when a reply is stored: the callback may be called twice,
        // first with the stored reply and then with the network result or error.
        if (localResponse != null && callback != null) {
            CallbackDispatcher.success(callback, localResponse);
        }
        requestIndexInfo(callback);
    }

    public void requestAddRewardCount(ResponseCallback<BaoQuGameResponse> callback) {
        String url = HostProvider.getBaseHost() + "scenead_activity_service/api/ad/baoqu/game/redpacket/add";
        RequestFactory.requestBuilder(context)
                .Method(Request.Method.POST)
                .Url(url)
                .Success(response -> handleAddRewardResponse(callback, response))
                .Fail(error -> handleAddRewardError(callback, error))
                .build().request();
    }

    private void handleAddRewardResponse(ResponseCallback<BaoQuGameResponse> callback, JSONObject jsonObject) {
        // Same handling as the index reply; every success handler here replaces localResponse, so
        // it holds whichever reply parsed last.
        BaoQuGameResponse response = JSON.parseObject(jsonObject.toString(), BaoQuGameResponse.class);
        if (response == null) {
            CallbackDispatcher.error(callback, "");
            return;
        }
        this.localResponse = response;
        CallbackDispatcher.success(callback, response);
    }

    private static void handleAddRewardError(ResponseCallback<BaoQuGameResponse> callback, VolleyError error) {
        CallbackDispatcher.error(callback, error.getMessage());
    }

    public void openRedPacket(ResponseCallback<BaoQuGameResponse> callback) {
        String url = HostProvider.getBaseHost() + "scenead_activity_service/api/ad/baoqu/game/redpacket/open";
        RequestFactory.requestBuilder(context)
                .Method(Request.Method.POST)
                .Url(url)
                .Success(response -> handleOpenResponse(callback, response))
                .Fail(error -> handleOpenError(callback, error))
                .build().request();
    }

    private void handleOpenResponse(ResponseCallback<BaoQuGameResponse> callback, JSONObject jsonObject) {
        BaoQuGameResponse response = JSON.parseObject(jsonObject.toString(), BaoQuGameResponse.class);
        if (response == null) {
            CallbackDispatcher.error(callback, "");
            return;
        }
        this.localResponse = response;
        CallbackDispatcher.success(callback, response);
    }

    private static void handleOpenError(ResponseCallback<BaoQuGameResponse> callback, VolleyError error) {
        CallbackDispatcher.error(callback, error.getMessage());
    }

    /**
     * 红包翻倍
     */
    public void doubleRedPacket(String redPacketBusinessId, String redPacketId, ResponseCallback<BaoQuGameResponse> callback) {
        String url = HostProvider.getBaseHost() + "scenead_activity_service/api/ad/baoqu/game/redpacket/double";
        // The two ids form the only request body among these endpoints; if put throws
        // JSONException it is swallowed and the request still goes out with whatever was added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("redPacketBusinessId", redPacketBusinessId);
            jsonObject.put("redPacketId", redPacketId);
        } catch (JSONException e) {
            //ignore
        }

        RequestFactory.requestBuilder(context)
                .Method(Request.Method.POST)
                .Json(jsonObject)
                .Url(url)
                .Success(response -> handleDoubleResponse(callback, response))
                .Fail(error -> handleDoubleError(callback, error))
                .build().request();
    }

    private void handleDoubleResponse(ResponseCallback<BaoQuGameResponse> callback, JSONObject jsonObject) {
        BaoQuGameResponse response = JSON.parseObject(jsonObject.toString(), BaoQuGameResponse.class);
        if (response == null) {
            CallbackDispatcher.error(callback, "");
            return;
        }
        this.localResponse = response;
        CallbackDispatcher.success(callback, response);
    }

    private static void handleDoubleError(ResponseCallback<BaoQuGameResponse> callback, VolleyError error) {
        CallbackDispatcher.error(callback, error.getMessage());
    }

    public void requestOpenAllRedPacket(ResponseCallback<BaoQuGameResponse> callback) {
        // openAll and openExtra follow the same pattern as openRedPacket and differ only in the
        // path.
        String url = HostProvider.getBaseHost() + "scenead_activity_service/api/ad/baoqu/game/redpacket/openAll";
        RequestFactory.requestBuilder(context)
                .Method(Request.Method.POST)
                .Url(url)
                .Success(response -> handleOpenAllResponse(callback, response))
                .Fail(error -> handleOpenAllError(callback, error))
                .build().request();
    }

    private void handleOpenAllResponse(ResponseCallback<BaoQuGameResponse> callback, JSONObject jsonObject) {
        BaoQuGameResponse response = JSON.parseObject(jsonObject.toString(), BaoQuGameResponse.class);
        if (response == null) {
            CallbackDispatcher.error(callback, "");
            return;
        }
        this.localResponse = response;
        CallbackDispatcher.success(callback, response);
    }

    private static void handleOpenAllError(ResponseCallback<BaoQuGameResponse> callback, VolleyError error) {
        CallbackDispatcher.error(callback, error.getMessage());
    }

    public void requestOpenExtra(ResponseCallback<BaoQuGameResponse> callback) {
        String url = HostProvider.getBaseHost() + "scenead_activity_service/api/ad/baoqu/game/redpacket/openExtra";
        RequestFactory.requestBuilder(context)
                .Method(Request.Method.POST)
                .Url(url)
                .Success(response -> handleOpenExtraResponse(callback, response))
                .Fail(error -> handleOpenExtraError(callback, error))
                .build().request();
    }

    private void handleOpenExtraResponse(ResponseCallback<BaoQuGameResponse> callback, JSONObject jsonObject) {
        BaoQuGameResponse response = JSON.parseObject(jsonObject.toString(), BaoQuGameResponse.class);
        if (response == null) {
            CallbackDispatcher.error(callback, "");
            return;
        }
        this.localResponse = response;
        CallbackDispatcher.success(callback, response);
    }

    private static void handleOpenExtraError(ResponseCallback<BaoQuGameResponse> callback, VolleyError error) {
        CallbackDispatcher.error(callback, error.getMessage());
    }

    public void saveLastPlayGameId(String gameId) {
        // All three keys live in the private "scenesdkother" preferences file; apply writes in the
        // background, so a failed disk write is not reported here.
        context.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE)
                .edit()
                .putString("last_bq_play_id", gameId)
                .apply();
    }

    @Nullable
    public String getLastPlayGameId() {
        return context.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE)
                .getString("last_bq_play_id", null);
    }

    public void saveLastOpenGameTime() {
        // Stores wall-clock milliseconds, so comparisons against it shift if the device clock
        // changes.
        context.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE)
                .edit()
                .putLong("last_open_bggame_time", System.currentTimeMillis())
                .apply();
    }

    public long getLastOpenGameTime() {
        // Returns 0 when no open time was ever saved.
        return context.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE)
                .getLong("last_open_bggame_time", 0L);
    }

    public void recordHadShowExtraGuide() {
        // Only ever set to true; no method here resets the flag.
        context.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("had_show_bq_extra_reward_guide", true)
                .apply();
    }

    public boolean hadShowGuideExtraGuide() {
        // False until recordHadShowExtraGuide has run and its write has been kept.
        return context.getSharedPreferences("scenesdkother", Context.MODE_PRIVATE)
                .getBoolean("had_show_bq_extra_reward_guide", false);
    }
}
