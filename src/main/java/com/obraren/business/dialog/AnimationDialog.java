package com.obraren.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * A dialog that opens and closes with the platform's dialog animation. Subclasses give the layout and set up its
 * views in init(), which runs when the dialog is first shown.
 */
public abstract class AnimationDialog extends Dialog {

    protected AnimationDialog(Context context) {
        super(context);
    }

    protected abstract int getLayoutResource();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be asked for before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResource());
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        init();
    }

    /**
     * Closes the dialog at once, without the closing animation.
     */
    public void dismissNoAnimation() {
        // Animation 0 means none, so the window goes without its exit animation.
        getWindow().setWindowAnimations(0);
        super.dismiss();
    }
}
