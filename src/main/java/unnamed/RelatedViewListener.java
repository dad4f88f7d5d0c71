package unnamed;

import android.view.View;

/**
 * What a detail page's related list (DPNewsRelatedView) asks of its page and tells it.
 */
public interface RelatedViewListener {

    /** The related list's ad code id. */
    String getAdCodeId();

    DetailParams getParams();

    /** The reader wants no more of the item at position. */
    void onDislike(View root, int position);

    long getGroupId();

    /** The page is left for a related item's page. */
    void onClose();
}
