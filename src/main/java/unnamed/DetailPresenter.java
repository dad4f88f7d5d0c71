package unnamed;

/**
 * A detail page's presenter: loads the related news of the page's item from the content server and hands them to
 * the page (a DetailContract.ListLoadListener) while it is attached.
 */
public class DetailPresenter implements FragmentContract.PresenterCallback {

    private DetailParams params;
    private DetailContract.ListLoadListener page;

    public void setParams(DetailParams params) {
        this.params = params;
    }

    @Override
    public void attach(Object page) {
        // Throws ClassCastException when the page is not a ListLoadListener.
        this.page = (DetailContract.ListLoadListener) page;
    }

    @Override
    public void detach() {
        page = null;
    }

    /**
     * Needs setParams first. A result that arrives after detach is dropped; errors are only logged
     * and the page is not told.
     */
    public void loadRelated() {
        HttpManager.getInstance().loadRelated(params.feed.getGroupId(), new RequestCallback<ListResponse>() {
            @Override
            public void onSuccess(ListResponse response) {
                if (page != null) {
                    page.onRelatedLoaded(response.getItems());
                }
            }

            @Override
            public void onError(int code, String msg, ListResponse response) {
                ContentLogUtils.log("DetailPresenter", "related news error: " + code + ", " + msg);
            }
        });
    }
}
