package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.web.DPWebView;

/**
 * The replies to a comment: their web page under a title with the reply count and a close button, over the page's
 * whole view (full screen) or its lower two thirds.
 */
public class CommentPanel extends PanelBase {

    private String url;
    private int replyCount;
    private boolean fullScreen;

    /** host: the page's fragment; feed and category: the item the comment is on; url: the replies' page. */
    public static CommentPanel create(Object host, NewsItem feed, String category, String url, int replyCount) {
        CommentPanel panel = new CommentPanel();
        panel.url = url;
        panel.replyCount = replyCount;
        return panel;
    }

    /**
     * Takes effect only if called before the view is created, because only onCreateView reads it.
     */
    public CommentPanel setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ttdp_comment_panel, container, false);
        // Not full screen means two thirds of the screen height, rounded down, anchored at the
        // bottom: a 1920 px screen gives 1280 px.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fullScreen
                ? ViewGroup.LayoutParams.MATCH_PARENT : DisplayUtils.getScreenHeight(inflater.getContext()) * 2 / 3, Gravity.BOTTOM));
        ((TextView) view.findViewById(R.id.ttdp_comment_panel_title)).setText(getString(R.string.ttdp_comment_panel_title, replyCount));
        view.findViewById(R.id.ttdp_comment_panel_close).setOnClickListener(v -> close());
        ((DPWebView) view.findViewById(R.id.ttdp_comment_panel_web)).loadUrl(url);
        return view;
    }
}
