package unnamed;

import org.json.JSONObject;

/**
 * Where the app's code finds its service providers.
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final AccountProvider accountProvider = new AccountProvider();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public AccountProvider getAccountProvider() {
        return accountProvider;
    }

    /**
     * The user's account.
     */
    public static class AccountProvider {

        public RequestHandle cancelAccount(Response2.SuccessListener<JSONObject> listener, Response2.ErrorListener errorListener) {
            return AccountService.getInstance().cancelAccount(listener, errorListener);
        }

        /**
         * The activity channel LoginManager2.saveActivityChannel stored.
         */
        public String getActivityChannelLocal() {
            return PreferenceStore.getDefaultSharedPreference(AppContext.getApplicationContext()).getString("activity_channel", "");
        }
    }
}
