/*
 * Stand-in for the game host SDK's login answer (Gson bean): the common reply block and the user.
 */
package com.cmcm.cmgame.bean;

public class LoginInfoBean {

    /**
     * The reply block every login answer carries: ret 0 is success.
     */
    public static class RespCommon {
        private int ret;

        public int getRet() {
            return ret;
        }
    }

    private RespCommon respCommon;
    private UserInfoBean userInfo;

    public RespCommon getRespCommon() {
        return respCommon;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
