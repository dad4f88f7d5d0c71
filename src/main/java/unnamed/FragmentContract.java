package unnamed;

/**
 * What a content page (BaseFragment) and its presenter share.
 */
public interface FragmentContract {

    /** A page's presenter: told its page when the page is created, and when it is gone. */
    interface PresenterCallback {

        /**
         * Called once the page has been created.
         */
        void attach(Object page);

        /**
         * Called once the page is gone.
         */
        void detach();
    }
}
