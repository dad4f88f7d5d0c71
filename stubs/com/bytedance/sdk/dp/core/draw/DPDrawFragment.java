/*
 * Stand-in for the content SDK's short-video feed page (com.bytedance.sdk.dp), which DPWidgetFactory builds: it pages
 * vertically through the videos of the content server's "hotsoon_video" channel, one plain card each (title and
 * source; no player), and tells its listener: the feed loaded, the page changed, a video played (shown) and was over
 * (left). Unless hidden, a close button tells the listener and the close listener.
 */
package com.bytedance.sdk.dp.core.draw;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HttpManager;
import unnamed.ListResponse;
import unnamed.NewsItem;
import unnamed.RequestBuilder;
import unnamed.RequestCallback;

public class DPDrawFragment extends Fragment implements IDPWidget {

    private static final String CATEGORY = "hotsoon_video";

    private final List<NewsItem> videos = new ArrayList<>();
    private DPWidgetDrawParams params = DPWidgetDrawParams.obtain();
    private int current = -1;

    public static DPDrawFragment newInstance(DPWidgetDrawParams params) {
        DPDrawFragment fragment = new DPDrawFragment();
        fragment.params = params;
        return fragment;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        ViewPager2 pager = new ViewPager2(inflater.getContext());
        pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView card = new TextView(parent.getContext());
                card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                card.setGravity(Gravity.CENTER);
                card.setTextColor(Color.WHITE);
                card.setTextSize(18);
                card.setPadding(48, 0, 48, 0);
                return new RecyclerView.ViewHolder(card) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                NewsItem video = videos.get(position);
                ((TextView) holder.itemView).setText("▶\n\n" + video.getTitle() + "\n" + video.getSource());
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                show(position);
            }
        });
        root.addView(pager);
        if (!params.mIsHideClose) {
            TextView close = new TextView(inflater.getContext());
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setPadding(36, 36, 36, 36);
            close.setOnClickListener(v -> {
                if (params.mListener != null) {
                    params.mListener.onDPClose();
                }
                if (params.mCloseListener != null) {
                    params.mCloseListener.onClick(v);
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        HttpManager.getInstance().loadNativeFeed(new RequestCallback<ListResponse>() {
            @Override
            public void onSuccess(ListResponse response) {
                videos.addAll(response.getItems());
                pager.getAdapter().notifyDataSetChanged();
                if (params.mListener != null) {
                    params.mListener.onDPRefreshFinish();
                }
                show(pager.getCurrentItem());
            }

            @Override
            public void onError(int code, String msg, ListResponse response) {
            }
        }, RequestBuilder.create().setCategory(CATEGORY));
        return root;
    }

    private void show(int position) {
        IDPDrawListener listener = params.mListener;
        if (position == current || position >= videos.size() || listener == null) {
            return;
        }
        if (current >= 0) {
            listener.onDPVideoOver(describe(current));
        }
        current = position;
        listener.onDPPageChange(position);
        listener.onDPVideoPlay(describe(position));
    }

    private Map<String, Object> describe(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", videos.get(position).getGroupId());
        map.put("title", videos.get(position).getTitle());
        map.put("category_name", CATEGORY);
        return map;
    }
}
