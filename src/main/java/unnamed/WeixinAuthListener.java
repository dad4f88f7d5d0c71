/*
 * Hears how a WeChat authorization ended: with the account, an error message or a cancel.
 */
package unnamed;

public interface WeixinAuthListener {
    void onComplete(WxUserInfo info);

    void onError(String msg);

    void onCancel();
}
