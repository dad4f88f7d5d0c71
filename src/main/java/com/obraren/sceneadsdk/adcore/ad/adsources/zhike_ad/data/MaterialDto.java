package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

/**
 * A direct ad's material: title (label), description (detail), button text, icon and image URLs.
 */
public class MaterialDto {

    public String id;
    public String label;
    public String detail;
    public String button;
    /**
     * A single string despite the plural name; nothing here splits it or checks it.
     */
    public String icons;
    public String image;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }

    public String getButton() {
        return button;
    }

    public String getIcons() {
        return icons;
    }

    public String getImage() {
        return image;
    }
}
