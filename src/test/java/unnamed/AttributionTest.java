/*
 * Checks the device activation that runs from the app start, under FreshStartApplication. The
 * @Before hook wraps the server's appStart handler to count requests whose body contains
 * signatureM, and @After routes the saved handler back. Tests either start MainActivity or call
 * AttributionManager directly, then read the answered DeviceActivateBean codes, the channel stored
 * by the SDK and the activation count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.obraren.main.Await;
import com.obraren.main.FreshStartApplication;
import com.obraren.main.MainActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;
import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;
import com.obraren.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Job 14: attribution from the start; its rules (network, login, once a day, one retry).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStartApplication.class)
public class AttributionTest {

    private static final String APP_START = "/commerce_sdk_service/api/common/appStart";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private StandInServer.Handler appStart;
    /**
     * Atomic because the server thread increments the count while the test thread reads it.
     */
    private final AtomicInteger activations = new AtomicInteger();
    /**
     * A one-element array lets the callback lambdas store the answer the test reads.
     */
    private final DeviceActivateBean[] answer = new DeviceActivateBean[1];

    @Before
    public void countActivations() throws Exception {
        server = Await.server();
        appStart = server.handler(APP_START);
        server.route(APP_START, request -> {
            // Only activation bodies carry signatureM, so other appStart requests pass through
            // uncounted.
            if (request.text().contains("signatureM")) {
                activations.incrementAndGet();
            }
            return appStart.handle(request);
        });
    }

    @After
    public void restoreServer() {
        server.route(APP_START, appStart);
    }

    @Test
    public void adClickDeviceSkipsTheAgreementAndStoresItsChannel() throws Exception {
        // Set before the activity is built, so the start's activation is made for this device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ad0c11c4ed000001");
        Robolectric.buildActivity(MainActivity.class).setup();

        Await.until(() -> AttributionManager.getInstance().getDeviceActivateBean() != null);
        DeviceActivateBean bean = AttributionManager.getInstance().getDeviceActivateBean();
        assertEquals(200, bean.code);
        assertEquals("csj_clean", bean.activityChannel);
        assertFalse(bean.isNatureChannel);
        // The channel reaches the SDK params, the scenesdkother store and the default preferences,
        // and each copy is checked.
        assertEquals("csj_clean", SceneAdSdk.getParams().getActivityChannel());
        SdkPreferenceStore stored = new SdkPreferenceStore(app, "scenesdkother");
        assertEquals("csj_clean", stored.getString("key_source_activity_channel"));
        assertFalse(stored.getBoolean("key_source_is_nature_channel", true));
        assertFalse(PreferenceStore.getDefaultSharedPreference(app).getBoolean("IS_NATURAL_CHANNEL", true));
        // No dialog appears, so the agreement was skipped for this device.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, activations.get());
    }

    @Test
    public void failedLoginAndNoNetworkAnswerTheirCodes() throws Exception {
        AttributionManager.getInstance().deviceActivate(1, bean -> answer[0] = bean);
        AttributionManager.getInstance().hasLogin(false);
        // The -2 answer arrives synchronously from hasLogin(false), so it is read without waiting.
        assertEquals(-2, answer[0].code);

        PrejudgeNatureBean[] prejudged = new PrejudgeNatureBean[1];
        // A null active network means no connection; both calls below answer -1 at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AttributionManager.getInstance().deviceActivate(1, bean -> answer[0] = bean);
        AttributionManager.getInstance().prejudgeNatureChannel(bean -> prejudged[0] = bean, true);
        assertEquals(-1, answer[0].code);
        assertEquals(-1, prejudged[0].code);
        Await.until(() -> true);
        // Neither refused call sent an activation to the server.
        assertEquals(0, activations.get());
    }

    @Test
    public void activatesOnceADayAfterALaterLogin() throws Exception {
        AttributionManager.getInstance().hasLogin(false);
        AttributionManager.getInstance().hasLogin(true);
        AttributionManager.getInstance().deviceActivate(1, bean -> answer[0] = bean);
        Await.until(() -> answer[0] != null);
        // The activation requested after the later login succeeds with 200.
        assertEquals(200, answer[0].code);

        AttributionManager.getInstance().hasLogin(true);
        AttributionManager.getInstance().deviceActivate(2);
        Await.until(() -> true);
        // A second activation on the same day sends nothing, so the count stays at 1.
        assertEquals(1, activations.get());
    }

    @Test
    public void aFailedActivationIsTriedOnceMore() throws Exception {
        // This route replaces the counting one and counts every request, signatureM or not, before
        // failing it with 503.
        server.route(APP_START, request -> {
            activations.incrementAndGet();
            throw new StandInServer.Failure(503, "busy");
        });
        AttributionManager.getInstance().hasLogin(true);
        AttributionManager.getInstance().deviceActivate(1, bean -> answer[0] = bean);

        Await.until(() -> answer[0] != null);
        assertEquals(500, answer[0].code);
        // Two requests mean one try and one retry before the 500 answer.
        assertEquals(2, activations.get());

        // asked again, with the phone permission given already: the activation starts again
        server.route(APP_START, appStart);
        answer[0] = null;
        AttributionManager.getInstance().deviceActivate(1, bean -> answer[0] = bean);
        Await.until(() -> answer[0] != null);
        assertEquals(200, answer[0].code);
    }
}
