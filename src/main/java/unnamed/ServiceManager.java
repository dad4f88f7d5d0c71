/*
 * Hands out the app's service providers through one shared instance. The account provider is
 * created once and reused. The idiom activity service is built anew on each call, and the main
 * service is looked up through ARouter by path on each call. AccountProvider passes its calls on
 * to AccountLoginManager and AccountService, and reads the default preference store.
 */
package unnamed;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.business.router.main.IMainService;

import org.json.JSONObject;

/**
 * Where the app's code finds its service providers.
 */
public class ServiceManager {

    /**
     * Created eagerly when the class loads, so getInstance() needs no locking.
     */
    private static final ServiceManager INSTANCE = new ServiceManager();

    private final AccountProvider accountProvider = new AccountProvider();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public AccountProvider getAccountProvider() {
        return accountProvider;
    }

    public IdiomActivityService getIdiomActivityService() {
        // A new object on every call, so nothing it holds carries over between calls.
        return new IdiomActivityService(AppContext.getApplicationContext());
    }

    public IMainService getMainService() {
        // The provider registered at this route path is cast to IMainService, so it must implement
        // that interface.
        return (IMainService) ARouter.getInstance().build("/mall/provider/MainService").navigation();
    }

    /**
     * The user's account.
     */
    public static class AccountProvider {

        /**
         * The signed-in user's token; "" before the first login.
         */
        public String getAccessToken() {
            UserInfo userInfo = AccountLoginManager.getInstance().getUserInfo();
            // With no user info this returns "" rather than null, so callers can test isEmpty()
            // without a null check.
            return userInfo == null ? "" : userInfo.accessToken;
        }

        public void autoLogin(LoginCallback callback) {
            AccountLoginManager.getInstance().accountLogin(callback);
        }

        public RequestHandle cancelAccount(ResponseListeners.SuccessListener<JSONObject> listener, ResponseListeners.ErrorListener errorListener) {
            // The returned handle lets the caller cancel the queued request.
            return AccountService.getInstance().cancelAccount(listener, errorListener);
        }

        /**
         * The activity channel AccountLoginManager.saveActivityChannel stored.
         */
        public String getActivityChannelLocal() {
            // Returns "" when no channel was ever stored under "activity_channel".
            return PreferenceStore.getDefaultSharedPreference(AppContext.getApplicationContext()).getString("activity_channel", "");
        }
    }
}
