package com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data;

/**
 * An interactive (互动) ad: its label and image, the protocol its click launches and the URL told of the click.
 */
public class HdAdBean {

    /**
     * Public fields, read directly or through the getters; nothing here checks for null or empty
     * values.
     */
    public String label;
    public String image;
    public String jumpProtocol;
    public String clickCallbackUrl;

    public String getLabel() {
        return label;
    }

    public String getImage() {
        return image;
    }

    public String getJumpProtocol() {
        return jumpProtocol;
    }

    public String getClickCallbackUrl() {
        return clickCallbackUrl;
    }
}
