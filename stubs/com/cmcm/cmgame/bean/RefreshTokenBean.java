/*
 * Stand-in for the game host SDK's token refresh answer (Gson bean).
 */
package com.cmcm.cmgame.bean;

public class RefreshTokenBean {

    private LoginInfoBean.RespCommon respCommon;
    private String refreshToken;
    private String restorePayload;

    public LoginInfoBean.RespCommon getRespCommon() {
        return respCommon;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRestorePayload() {
        return restorePayload;
    }
}
