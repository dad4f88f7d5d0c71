package unnamed;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

/**
 * Loads a news list's pages from the content server for its page (NewsContract.NewsPageListener): a refresh from
 * the start of the channel, a load-more from where the list ends. A load asked for while one runs is dropped.
 */
public class NewsPresenter implements FragmentContract.PresenterCallback {

    private NewsContract.NewsPageListener page;
    /**
     * Set while a request is out. A refresh or load-more asked for meanwhile is dropped, not
     * queued, and both callbacks clear it.
     */
    private boolean loading;
    /** Items the list holds: where a load-more starts. */
    private int offset;

    @Override
    public void attach(Object page) {
        this.page = (NewsContract.NewsPageListener) page;
    }

    @Override
    public void detach() {
        // Answers that arrive after detach still reset loading and offset, but reach no page.
        page = null;
    }

    /** The list's settings; each load is given its channel itself, so none of them changes a load here. */
    public void init(DPWidgetNewsParams params, String category, DwellLogger logger, boolean single) {
    }

    public void loadRefresh(String category, int sourceType) {
        load(category, 0);
    }

    public void loadMore(String category, int sourceType) {
        load(category, offset);
    }

    private void load(String category, final int from) {
        if (loading) {
            return;
        }
        loading = true;
        HttpManager.getInstance().loadNativeFeed(new RequestCallback<ListResponse>() {
            @Override
            public void onSuccess(ListResponse response) {
                loading = false;
                // The next load-more starts after what was received. For example, a load from 20
                // that returns 10 items sets offset to 30.
                offset = from + response.getItems().size();
                if (page != null) {
                    // The first argument is true only for a load that began at offset 0.
                    page.onDataResult(from == 0, response.getItems());
                }
            }

            @Override
            public void onError(int code, String msg, ListResponse response) {
                loading = false;
                if (page != null) {
                    page.onDataResult(false, null);
                }
            }
        }, RequestBuilder.create().setCategory(category).setOffset(from));
    }
}
