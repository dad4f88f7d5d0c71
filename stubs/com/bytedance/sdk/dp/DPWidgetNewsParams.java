/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the settings of the news pages (channels, their ads and the
 * host's listeners).
 */
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams {

    /** Pages the channel pager keeps alive; 0 keeps every channel. */
    public int mOffscreenPageLimit = 0;
    /** The channel of a page shown alone. */
    public String mChannelCategory = "__all__";
    public String mNewsListAdCodeId;
    public String mNewsFirstAdCodeId;
    public String mNewsSecondAdCodeId;
    public String mVideoFirstAdCodeId;
    public String mVideoSecondAdCodeId;
    public String mRelatedAdCodeId;
    public boolean mShowRefreshAnim = true;
    public IDPNewsListener mListener;
    public IDPAdListener mAdListener;

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams adNewsListCodeId(String codeId) {
        mNewsListAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams adNewsFirstCodeId(String codeId) {
        mNewsFirstAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams adNewsSecondCodeId(String codeId) {
        mNewsSecondAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams adVideoFirstCodeId(String codeId) {
        mVideoFirstAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams adVideoSecondCodeId(String codeId) {
        mVideoSecondAdCodeId = codeId;
        return this;
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        mListener = listener;
        return this;
    }
}
