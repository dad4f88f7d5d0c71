package com.obraren.sceneadsdk.deviceActivate;

/**
 * The device activation (attribution) answer: code 200 on success, -1 without network, -2 when login failed,
 * 500 when the request failed.
 */
public class DeviceActivateBean {
    /**
     * Public fields with only Java's defaults: code 0, null channel, false flags.
     */
    public int code;
    public String activityChannel;
    public boolean isNatureChannel;
    public int status;
}
