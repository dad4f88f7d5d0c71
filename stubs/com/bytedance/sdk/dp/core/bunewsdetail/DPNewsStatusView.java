/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the loading and error cover of a detail page's web page;
 * a tap on it retries.
 */
package com.bytedance.sdk.dp.core.bunewsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

public class DPNewsStatusView extends TextView {

    public DPNewsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        setText(R.string.ttdp_news_loadmore_text);
        setVisibility(VISIBLE);
    }

    public void showError() {
        setText(R.string.ttdp_news_error_view_text);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setRetryListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
