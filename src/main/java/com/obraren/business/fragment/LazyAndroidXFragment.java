package com.obraren.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;

import butterknife.ButterKnife;

/**
 * A page that inflates layoutResID(), binds its views (ButterKnife) and route values (ARouter @Autowired), and runs
 * lazyInit() once, the first time it is shown: resumed while not hidden, or un-hidden while resumed.
 */
public abstract class LazyAndroidXFragment extends Fragment {

    private boolean lazyInitDone;

    public abstract int layoutResID();

    public abstract void lazyInit();

    /**
     * Sets the view's listeners; called once the view is made and bound.
     */
    public void initListener(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Route values are injected before inflating, so layoutResID() and initListener() can
        // already read them.
        ARouter.getInstance().inject(this);
        View view = inflater.inflate(layoutResID(), container, false);
        ButterKnife.bind(this, view);
        initListener(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyInitOnFirstShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // An un-hide before resume does nothing here; onResume runs the same check later.
        if (isResumed()) {
            lazyInitOnFirstShow();
        }
    }

    private void lazyInitOnFirstShow() {
        // The flag is set before the work, so lazyInit() runs at most once per instance, even if
        // it re-enters. The flag is not saved, so a recreated fragment runs it again.
        if (!lazyInitDone && !isHidden()) {
            lazyInitDone = true;
            // A recreated fragment builds its content anew: the child fragments the fragment manager put back of the
            // earlier one's content go first, so that the page shows it once.
            FragmentTransaction putBack = getChildFragmentManager().beginTransaction();
            for (Fragment child : getChildFragmentManager().getFragments()) {
                putBack.remove(child);
            }
            // Committed at once so the old children are gone before lazyInit() adds new ones.
            // State loss is allowed because nothing of them is kept.
            putBack.commitNowAllowingStateLoss();
            lazyInit();
        }
    }
}
