/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): a detail page's related news, one row each (title, source
 * and comments, dislike), the first setMaxShow of them (-1: all), and the page's related ad (setAd) as one row after
 * the first three. A row opens its item's detail page, from this item, and tells the page it is left.
 */
package com.bytedance.sdk.dp.core.bunewsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdView;
import unnamed.DetailParams;
import unnamed.NewsItem;
import unnamed.RelatedViewListener;

public class DPNewsRelatedView extends LinearLayout {

    private final List<NewsItem> items = new ArrayList<>();
    private RelatedViewListener listener;
    private int maxShow = -1;
    private AdView ad;

    public DPNewsRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(RelatedViewListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setData(List list) {
        items.clear();
        items.addAll(list);
        bind();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            bind();
        }
    }

    public void setAd(AdView ad) {
        this.ad = ad;
        bind();
    }

    public void setMaxShow(int maxShow) {
        this.maxShow = maxShow;
        bind();
    }

    /** Whether items beyond those shown are left out. */
    public boolean a() {
        return maxShow >= 0 && items.size() > maxShow;
    }

    private void bind() {
        removeAllViews();
        for (int i = 0; i < items.size() && (maxShow < 0 || i < maxShow); i++) {
            final int position = i;
            final NewsItem item = items.get(i);
            final View row = LayoutInflater.from(getContext()).inflate(R.layout.ttdp_news_item, this, false);
            ((TextView) row.findViewById(R.id.ttdp_news_item_title)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.ttdp_news_item_info)).setText(
                    getContext().getString(R.string.ttdp_news_item_info, item.getSource(), item.getCommentCount()));
            row.findViewById(R.id.ttdp_news_item_dislike).setOnClickListener(v -> listener.onDislike(row, position));
            row.setOnClickListener(v -> open(item));
            addView(row);
        }
        if (ad != null && getChildCount() > 0) {
            addView(ad.getAdView(), Math.min(3, getChildCount()));
        }
    }

    private void open(NewsItem item) {
        DetailParams current = listener.getParams();
        DetailParams params = new DetailParams(current.category, item, current.newsParams);
        params.hasFromGid = true;
        params.fromGid = listener.getGroupId();
        params.open(getContext());
        listener.onClose();
    }
}
