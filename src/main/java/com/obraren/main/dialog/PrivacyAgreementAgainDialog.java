package com.obraren.main.dialog;

import android.content.Context;

import com.obraren.business.dialog.AnimationDialog;
import com.obraren.main.R;

/**
 * The second ask after the user declined the privacy agreement: agreeing closes it and runs the given Runnable;
 * declining again closes only this dialog, so the first one is asked again.
 */
public class PrivacyAgreementAgainDialog extends AnimationDialog {

    private Runnable onAgree;

    public PrivacyAgreementAgainDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_privacy_agreement_again_layout;
    }

    @Override
    protected void init() {
        // Not cancelable, so back or a tap outside cannot close it and the user has to pick.
        setCancelable(false);
        findViewById(R.id.agree).setOnClickListener(v -> {
            dismissNoAnimation();
            // Dismissed first, so the agree action runs with this dialog already closed.
            onAgree.run();
        });
        findViewById(R.id.disagree).setOnClickListener(v -> dismissNoAnimation());
    }

    public void show(Runnable onAgree) {
        // The click reads onAgree when tapped, so the Runnable from the latest show is the one
        // that runs.
        this.onAgree = onAgree;
        show();
    }
}
