package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bytedance.sdk.dp.IDPWidget;

/**
 * A content page: its lifecycle hooks run in the androidx fragment that hosts it (getFragment()), and it owns its
 * presenter. Order: createPresenter, initData (created), initView (view made), onFragmentResume then onVisible
 * (resumed; onFirstShow after the first time), onFragmentPause, onViewDestroyed, destroy.
 */
public abstract class BaseFragment implements IDPWidget {

    /**
     * Created and attached in Host.onCreate, and detached in Host.onDestroy after destroy().
     */
    protected FragmentContract.PresenterCallback presenter;
    /** The androidx fragment hosting this page. */
    protected Fragment supportFragment;
    /** A platform fragment hosting this page: none in this app, every page is in an androidx one. */
    protected android.app.Fragment appFragment;
    /** Whichever fragment hosts this page. */
    protected Object host;
    /**
     * The root survives a configuration change, so the recreated activity gets the same View back
     * with its contents.
     */
    private View root;
    private Object globalListener;
    /**
     * Never reset, so onFirstShow runs at most once in the page's life, including across recreated
     * activities.
     */
    private boolean shown;

    protected FragmentContract.PresenterCallback createPresenter() {
        return null;
    }

    /** A layout resource id, or the page's View. */
    protected abstract Object getLayoutId();

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected void initView(View root) {
    }

    protected void onVisible() {
    }

    protected void onFragmentResume() {
    }

    protected void onFirstShow() {
    }

    protected void onFragmentPause() {
    }

    public void onViewDestroyed() {
    }

    public void destroy() {
    }

    @Override
    public Fragment getFragment() {
        // One Host is made per page. Later calls return the same fragment.
        if (supportFragment == null) {
            Host fragment = new Host();
            // The page is set before the fragment is added, so Host.onCreate finds it.
            fragment.page = this;
            // The fragment (and so its page) outlives a recreated activity: the fragment manager gives it back, as it
            // cannot make a page's settings anew.
            fragment.setRetainInstance(true);
            supportFragment = fragment;
            host = fragment;
        }
        return supportFragment;
    }

    public Activity getHostActivity() {
        return supportFragment == null ? null : supportFragment.getActivity();
    }

    public Context getHostContext() {
        return supportFragment == null ? null : supportFragment.getContext();
    }

    /**
     * Before a host is attached, this falls back to the application's resources, which needs
     * AppContext.init to have run.
     */
    public Resources getSafeResources() {
        return getHostContext() == null ? AppContext.getApplicationContext().getResources() : getHostContext().getResources();
    }

    public View findById(int id) {
        return root == null ? null : root.findViewById(id);
    }

    public Bundle getArgs() {
        return supportFragment == null ? null : supportFragment.getArguments();
    }

    /** Whether the page is in its host now (added and not yet removed). */
    public boolean isActive() {
        return supportFragment != null && supportFragment.isAdded();
    }

    /** The fragment hosting this page. */
    public Object getHostFragment() {
        return host;
    }

    /** The fragment manager for panels over the page's views (its androidx host's child manager). */
    public FragmentManager getSupportHost() {
        return supportFragment == null ? null : supportFragment.getChildFragmentManager();
    }

    /** The same for a page in a platform fragment (none in this app). */
    public android.app.FragmentManager getLegacyHost() {
        return appFragment == null ? null : appFragment.getChildFragmentManager();
    }

    public boolean isSupportFragment() {
        // Also true before getFragment is called, when no fragment hosts the page yet.
        return appFragment == null;
    }

    /** The listener the host registered for this page's scene (GlobalListenerHolder). */
    protected void setGlobalListener(Object listener) {
        globalListener = listener;
    }

    /** The androidx fragment a page runs in. */
    public static class Host extends Fragment {

        BaseFragment page;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (page == null) {
                // Put back after the app's process was gone, which took the page with it: it shows nothing, and what
                // added it builds a new page (LazyAndroidXFragment) or closes (DPNewsDetailActivity).
                page = new BaseFragment() {
                    @Override
                    protected Object getLayoutId() {
                        return new View(requireContext());
                    }
                };
            }
            // A retained fragment gets onCreate only once, so the presenter lives from the first
            // add to the final destroy.
            page.presenter = page.createPresenter();
            if (page.presenter != null) {
                page.presenter.attach(page);
            }
            page.initData(savedInstanceState);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The view is built only once. Afterwards the same view is detached from its old
            // parent and returned, because a View can have only one parent.
            if (page.root == null) {
                Object layout = page.getLayoutId();
                // getLayoutId must return a View or an Integer layout id; anything else throws
                // ClassCastException here.
                page.root = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
                page.initView(page.root);
            } else if (page.root.getParent() != null) {
                ((ViewGroup) page.root.getParent()).removeView(page.root);
            }
            return page.root;
        }

        @Override
        public void onResume() {
            super.onResume();
            page.onFragmentResume();
            // The order is fixed: onFragmentResume, then onVisible, then onFirstShow on the first
            // resume only.
            page.onVisible();
            if (!page.shown) {
                page.shown = true;
                page.onFirstShow();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            page.onFragmentPause();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Across a recreated activity (a turned phone) the page keeps its views too, with what it put in them.
            if (!requireActivity().isChangingConfigurations()) {
                page.root = null;
                // Runs only when the views are really dropped, never across a configuration
                // change.
                page.onViewDestroyed();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // destroy runs before detach, so the page can still reach its presenter while tearing
            // down.
            page.destroy();
            if (page.presenter != null) {
                page.presenter.detach();
            }
        }
    }
}
