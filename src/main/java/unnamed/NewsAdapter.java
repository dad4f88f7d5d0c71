package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.proguard.ah.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A news list's rows: title, source and comment count, and a dislike button. Each row is tagged with its NewsItem.
 * A row click goes to the click listener and to the host's listener (onDPNewsItemClick), and opens the item's detail
 * page. The list's ad (setAd) is one row after the first items of the first page.
 */
public class NewsAdapter extends RecyclerView.Adapter<com.bytedance.sdk.dp.proguard.ai.a_2> {

    /** Told of a tap on an item's dislike button (the button, the item's position). */
    public interface DislikeListener {
        void onDislike(View dislikeView, int position);
    }

    private final Context context;
    private final DislikeListener dislikeListener;
    private final DPWidgetNewsParams params;
    private final String category;
    /** The list's ad row comes after this many items. */
    private static final int AD_POSITION = 5;
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_AD = 1;

    /** NewsItems and the list's ad (AdView). */
    private final List<Object> items = new ArrayList<>();
    private a_2.a_3 clickListener;
    private AdView ad;

    /** adCode: the list's ad slot; its ad, once loaded, comes with setAd. */
    public NewsAdapter(Context context, DislikeListener dislikeListener, String adCode, DPWidgetNewsParams params, String category) {
        this.context = context;
        this.dislikeListener = dislikeListener;
        this.params = params;
        this.category = category;
    }

    public void setOnItemClickListener(a_2.a_3 listener) {
        clickListener = listener;
    }

    /** Shows the list's ad as one row, now or once the first page is in. */
    public void setAd(AdView ad) {
        this.ad = ad;
        placeAd();
    }

    private void placeAd() {
        // The contains check keeps a later page from inserting the ad a second time.
        if (ad == null || items.isEmpty() || items.contains(ad)) {
            return;
        }
        // The ad goes after 5 items, or at the end of a shorter page. With 20 items it lands at 5;
        // with 3 items, at 3.
        int position = Math.min(AD_POSITION, items.size());
        items.add(position, ad);
        notifyItemInserted(position);
    }

    public void clearData() {
        // This drops the ad row too. The ad field is kept, so the next addData places it again.
        items.clear();
        notifyDataSetChanged();
    }

    public void addData(List<NewsItem> data) {
        int start = items.size();
        items.addAll(data);
        // Notified before placeAd, so the ad's insert position refers to the list with the new
        // items in it.
        notifyItemRangeInserted(start, data.size());
        placeAd();
    }

    public void removeItem(int position) {
        // Positions out of range, such as -1 from a row being removed, are ignored.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows are told apart by type alone, so items may hold only NewsItems and the one
        // AdView.
        return items.get(position) instanceof AdView ? TYPE_AD : TYPE_NEWS;
    }

    @NonNull
    @Override
    public com.bytedance.sdk.dp.proguard.ai.a_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // Ad rows get no click listeners, which keeps the NewsItem casts in the news paths
            // valid.
            FrameLayout row = new FrameLayout(context);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new com.bytedance.sdk.dp.proguard.ai.a_2(row);
        }
        final com.bytedance.sdk.dp.proguard.ai.a_2 holder = new com.bytedance.sdk.dp.proguard.ai.a_2(
                LayoutInflater.from(context).inflate(R.layout.ttdp_news_item, parent, false));
        holder.itemView.setOnClickListener(v -> onItemClick(v, holder));
        // Returns false, leaving the long press untaken, when there is no listener or the row has
        // no position.
        holder.itemView.setOnLongClickListener(v -> clickListener != null && holder.getAdapterPosition() >= 0
                && clickListener.b(v, v.getTag(), holder, holder.getAdapterPosition()));
        // The position may be -1 while the row is being removed; removeItem ignores it.
        holder.itemView.findViewById(R.id.ttdp_news_item_dislike).setOnClickListener(v ->
                dislikeListener.onDislike(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull com.bytedance.sdk.dp.proguard.ai.a_2 holder, int position) {
        if (items.get(position) instanceof AdView) {
            View adView = ((AdView) items.get(position)).getAdView();
            // A View has only one parent. The ad is detached from any earlier row before it is
            // added, or addView would throw.
            if (adView.getParent() != holder.itemView) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                ((ViewGroup) holder.itemView).removeAllViews();
                ((ViewGroup) holder.itemView).addView(adView);
            }
            return;
        }
        NewsItem item = (NewsItem) items.get(position);
        // The long-click listener reads the item back from this tag.
        holder.itemView.setTag(item);
        ((TextView) holder.itemView.findViewById(R.id.ttdp_news_item_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.ttdp_news_item_info)).setText(
                context.getString(R.string.ttdp_news_item_info, item.getSource(), item.getCommentCount()));
    }

    private void onItemClick(View view, com.bytedance.sdk.dp.proguard.ai.a_2 holder) {
        int position = holder.getAdapterPosition();
        // -1 while the row is being removed or the list re-laid out; the click is dropped.
        if (position < 0) {
            return;
        }
        NewsItem item = (NewsItem) items.get(position);
        if (clickListener != null) {
            clickListener.a(view, item, holder, position);
        }
        // The host receives the item's group_id, its title, and this list's category.
        if (params != null && params.mListener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", item.getGroupId());
            map.put("title", item.getTitle());
            map.put("category_name", category);
            params.mListener.onDPNewsItemClick(map);
        }
        // The detail page opens after both listeners have been told.
        new DetailParams(category, item, params).open(view.getContext());
    }
}
