/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the settings of a short-video feed page.
 */
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {

    public String mAdCodeId;
    public boolean mIsHideClose;
    public View.OnClickListener mCloseListener;
    public IDPDrawListener mListener;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adCodeId(String codeId) {
        mAdCodeId = codeId;
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener closeListener) {
        mIsHideClose = hide;
        mCloseListener = closeListener;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        mListener = listener;
        return this;
    }
}
