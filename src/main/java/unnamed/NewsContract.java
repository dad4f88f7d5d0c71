package unnamed;

import java.util.List;

/**
 * What a news list page and its presenter (NewsPresenter) share.
 */
public interface NewsContract {

    /**
     * Implemented by the list page; NewsPresenter calls it with each load's result.
     */
    interface NewsPageListener {

        /**
         * A loaded page of NewsItems: replace true for a refresh's page, which replaces the list; false for a
         * load-more page, which is appended, or for a failed load (items null).
         */
        void onDataResult(boolean replace, List items);

        void refresh();

        void scrollToTop();
    }
}
