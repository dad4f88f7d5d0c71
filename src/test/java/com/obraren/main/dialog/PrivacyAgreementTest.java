/*
 * Robolectric tests under FreshStartApplication that start MainActivity, wait until a
 * PrivacyAgreementDialog is the latest dialog, and drive its agree and disagree buttons. Before
 * each test, the number of PopShow events AnalyticsService already holds is saved so that a new
 * one can be detected. Agreeing is checked through the dialog closing, the activity channel, a
 * stored preference flag, attribution's device-activate answer, and PrivacyManager running a later
 * callback synchronously. Declining is checked through the second-chance dialog and
 * hasAgreePrivacy.
 */
package com.obraren.main.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obraren.main.Await;
import com.obraren.main.FreshStartApplication;
import com.obraren.main.MainActivity;
import com.obraren.main.R;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.standin.AnalyticsService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import unnamed.AttributionManager;
import unnamed.SdkPreferenceStore;
import unnamed.PrivacyManager;

/**
 * Job 10: a first start on a natural channel asks for the privacy agreement before attribution goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStartApplication.class)
public class PrivacyAgreementTest {

    private MainActivity activity;
    /**
     * PopShow events counted before this start, so events left by earlier tests cannot satisfy the
     * wait.
     */
    private int popShowsBefore;

    @Before
    public void firstStart() throws Exception {
        popShowsBefore = Collections.frequency(AnalyticsService.events(), "PopShow");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup finishes only once a PrivacyAgreementDialog is on top, so every test begins with
        // that dialog.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof PrivacyAgreementDialog);
    }

    @Test
    public void agreeingRunsTheStartsCallbackAndIsRemembered() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        click(dialog, R.id.agree);
        // the dialog's analytics event reaches the stand-in server through the analytics SDK the start set going
        // (the SDK stores events on its own thread: flushed until the event is stored and sent)
        Await.until(() -> {
            SensorsDataAPI.sharedInstance().flush();
            return Collections.frequency(AnalyticsService.events(), "PopShow") > popShowsBefore;
        });

        // The start's callback lets attribution activate: the stand-in server's answer is stored.
        Await.until(() -> AttributionManager.getInstance().getDeviceActivateBean() != null);
        assertFalse(dialog.isShowing());
        assertEquals("official", SceneAdSdk.getParams().getActivityChannel());
        // Consent is persisted in the scenesdkother store under key_has_agree_privacy.
        assertTrue(new SdkPreferenceStore(RuntimeEnvironment.getApplication(), "scenesdkother").getBoolean("key_has_agree_privacy"));
        // A one-element array lets the lambda set a flag; asserting right after the call shows
        // that, with consent stored, prejudgePrivacyAgreement runs the callback before it returns.
        boolean[] ranAgain = {false};
        PrivacyManager.getInstance().prejudgePrivacyAgreement(activity, () -> ranAgain[0] = true);
        assertTrue(ranAgain[0]);
    }

    @Test
    public void declinedTwiceAsksAgainAndTheSecondAsksAgreeGoesOn() throws Exception {
        Dialog first = ShadowDialog.getLatestDialog();
        click(first, R.id.disagree);
        // Declining the first dialog opens a PrivacyAgreementAgainDialog above it.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyAgreementAgainDialog);
        click(again, R.id.disagree);
        // Declining the second-chance dialog closes only that dialog, leaving the first one
        // showing and consent still unset.
        assertFalse(again.isShowing());
        assertTrue(first.isShowing());
        assertFalse(PrivacyManager.getInstance().hasAgreePrivacy());

        // Second round: decline again, then agree on the second-chance dialog; this closes the
        // first dialog, records consent and lets attribution activate.
        click(first, R.id.disagree);
        click(ShadowDialog.getLatestDialog(), R.id.agree);

        assertFalse(first.isShowing());
        assertTrue(PrivacyManager.getInstance().hasAgreePrivacy());
        Await.until(() -> AttributionManager.getInstance().getDeviceActivateBean() != null);
    }

    /**
     * Each click is followed by an Await.until call whose condition is already true, the same
     * Await step the other waits use, before the test reads dialog state.
     */
    private static void click(Dialog dialog, int id) throws InterruptedException {
        dialog.findViewById(id).performClick();
        Await.until(() -> true);
    }
}
