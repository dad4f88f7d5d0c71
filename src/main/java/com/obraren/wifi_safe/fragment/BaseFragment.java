package com.obraren.wifi_safe.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page of the WiFi tools: firstInit() runs once its view is first made, isDestroy tells delayed work that the
 * view is gone, and onBackPressed() answers whether the page handled a back press.
 */
public abstract class BaseFragment extends Fragment {

    protected boolean isDestroy;
    private boolean initDone;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initDone outlives the view, so firstInit runs once per fragment instance even when the
        // view is made again.
        if (!initDone) {
            initDone = true;
            firstInit();
        }
    }

    /**
     * getView() is null before the view exists and after onDestroyView, so this throws
     * NullPointerException there.
     */
    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    public abstract void firstInit();

    public abstract boolean onBackPressed();

    @Override
    public void onDestroyView() {
        isDestroy = true;
        super.onDestroyView();
    }
}
