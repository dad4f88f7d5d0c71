package unnamed;

/**
 * The signed-in account (the login's data), kept as JSON in the preferences.
 */
public class UserInfo {

    public String userId;
    public String accessToken;
    public String headImgUrl;
    /**
     * Null until setWxInfo runs or the parsed JSON carries it.
     */
    public WxUserInfo wxInfo;

    public void setWxInfo(WxUserInfo wxInfo) {
        this.wxInfo = wxInfo;
    }
}
