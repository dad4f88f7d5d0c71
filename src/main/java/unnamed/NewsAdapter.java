package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * page.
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
    private final List<NewsItem> items = new ArrayList<>();
    private a_2.a_3 clickListener;

    /** adCode: the list's ad slot; this list shows no ads in its rows. */
    public NewsAdapter(Context context, DislikeListener dislikeListener, String adCode, DPWidgetNewsParams params, String category) {
        this.context = context;
        this.dislikeListener = dislikeListener;
        this.params = params;
        this.category = category;
    }

    public void setOnItemClickListener(a_2.a_3 listener) {
        clickListener = listener;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addData(List<NewsItem> data) {
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public com.bytedance.sdk.dp.proguard.ai.a_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final com.bytedance.sdk.dp.proguard.ai.a_2 holder = new com.bytedance.sdk.dp.proguard.ai.a_2(
                LayoutInflater.from(context).inflate(R.layout.ttdp_news_item, parent, false));
        holder.itemView.setOnClickListener(v -> onItemClick(v, holder));
        holder.itemView.setOnLongClickListener(v -> clickListener != null && holder.getAdapterPosition() >= 0
                && clickListener.b(v, v.getTag(), holder, holder.getAdapterPosition()));
        holder.itemView.findViewById(R.id.ttdp_news_item_dislike).setOnClickListener(v ->
                dislikeListener.onDislike(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull com.bytedance.sdk.dp.proguard.ai.a_2 holder, int position) {
        NewsItem item = items.get(position);
        holder.itemView.setTag(item);
        ((TextView) holder.itemView.findViewById(R.id.ttdp_news_item_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.ttdp_news_item_info)).setText(
                context.getString(R.string.ttdp_news_item_info, item.getSource(), item.getCommentCount()));
    }

    private void onItemClick(View view, com.bytedance.sdk.dp.proguard.ai.a_2 holder) {
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        NewsItem item = items.get(position);
        if (clickListener != null) {
            clickListener.a(view, item, holder, position);
        }
        if (params != null && params.mListener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", item.getGroupId());
            map.put("title", item.getTitle());
            map.put("category_name", category);
            params.mListener.onDPNewsItemClick(map);
        }
        new DetailParams(category, item, params).open(view.getContext());
    }
}
