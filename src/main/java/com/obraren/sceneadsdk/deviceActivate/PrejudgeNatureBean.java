package com.obraren.sceneadsdk.deviceActivate;

/**
 * The channel prejudge answer (codes as DeviceActivateBean); doAfterAgreed is true when the app may go on
 * without asking for the privacy agreement.
 */
public class PrejudgeNatureBean {
    public int code;
    public String activityChannel;
    public boolean isNatureChannel;
    /**
     * Unset it stays false, so the app asks for the agreement.
     */
    public boolean doAfterAgreed;
}
