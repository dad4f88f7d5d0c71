package unnamed;

/**
 * The WeChat account bound to the user: union id, open id, name, avatar URL and gender (1 male, 2 female).
 */
public class WxUserInfo {
    public String uid;
    public String openid;
    public String name;
    /**
     * The avatar URL, which the account update sends as iconUrl.
     */
    public String iconUrl;
    public int gender;
}
