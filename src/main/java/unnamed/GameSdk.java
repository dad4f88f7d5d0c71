package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.cmcm.cmgame.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The game part's settings: the game configuration shipped as res/raw/game_config (GameConfig), read at the app's
 * start (which also sets up the report SDK), with the image loader and the account callback the host hands in. The game server is the app's one
 * server setting.
 */
public class GameSdk {

    /**
     * Loads an image into a view; fallbackResId (0: none) shows when the load fails.
     */
    public interface ImageLoader {
        void loadImage(Context context, String url, ImageView imageView, int fallbackResId);
    }

    private static GameConfig gameConfig = new GameConfig();
    private static ImageLoader imageLoader;
    private static GameAccountCallback gameAccountCallback;

    public static void init(Context context, ImageLoader loader) {
        // Set before the config is read, so the loader is kept even if reading fails.
        imageLoader = loader;
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.game_config), StandardCharsets.UTF_8)) {
            // On a read error the previous config stays in place; at the first init that is the
            // empty default.
            gameConfig = new Gson().fromJson(reader, GameConfig.class);
        } catch (IOException e) {
            Log.e("gamesdk_Config", "game_config unreadable", e);
        }
        // Cast from the application context, which for an app is its Application.
        AdSdkInitializer.initSdk((Application) context.getApplicationContext());
    }

    public static GameConfig getGameConfig() {
        return gameConfig;
    }

    public static String getAppId() {
        return gameConfig.getAppId();
    }

    public static long getUid() {
        return gameConfig.getAccountInfo().getUid();
    }

    /**
     * The install id: made on first use and kept in the app's default preferences.
     */
    public static synchronized String getIid() {
        PreferenceStore store = PreferenceStore.getDefaultSharedPreference(getAppContext());
        String iid = store.getString("game_iid", null);
        if (iid == null) {
            // 32 hex characters, with the dashes of the UUID removed.
            iid = UUID.randomUUID().toString().replace("-", "");
            store.putString("game_iid", iid);
            // commit writes synchronously, so the id is on disk before it is returned.
            store.commit();
        }
        return iid;
    }

    /**
     * The server setting without its trailing "/"; the login URLs add their paths after a "/".
     */
    public static String getBaseUrl() {
        String host = AppConfig.getServerHost();
        // Drops the last character, whatever it is; the host must end with "/". For example, "x/"
        // gives "x".
        return host.substring(0, host.length() - 1);
    }

    public static Context getAppContext() {
        return AppContext.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    /**
     * Null until init has run.
     */
    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static GameAccountCallback getGameAccountCallback() {
        return gameAccountCallback;
    }

    public static void setGameAccountCallback(GameAccountCallback callback) {
        gameAccountCallback = callback;
    }
}
