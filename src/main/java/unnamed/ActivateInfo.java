/*
 * Pairs a callback URL with a long activation time; both are set once in the constructor and are
 * exposed only through getters.
 */
package unnamed;

public class ActivateInfo {
    /**
     * 回调链接地址
     */
    private String callbackUrl;

    /**
     * 激活时间
     */
    private long activateTime;

    public ActivateInfo(String callbackUrl, long activateTime) {
        this.callbackUrl = callbackUrl;
        this.activateTime = activateTime;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public long getActivateTime() {
        return activateTime;
    }
}
