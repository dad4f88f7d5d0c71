package unnamed;

import java.util.List;

/**
 * What a detail page and its presenter (DetailPresenter) share.
 */
public interface DetailContract {

    /** A detail page: told its item's related news (NewsItem's). */
    interface ListLoadListener {

        /**
         * Raw List: the items are cast by the receiver.
         */
        void onRelatedLoaded(List list);
    }
}
