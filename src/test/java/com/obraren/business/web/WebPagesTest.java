package com.obraren.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.business.fragment.SceneSdkAndroidXFragment;
import com.obraren.main.Await;
import com.obraren.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig;
import unnamed.AccountLoginManager;
import unnamed.Navigator;
import unnamed.ServiceManager;
import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void aWebRouteOpensItsPageWithItsUrlAndTitle() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Robolectric records the started activity instead of launching it, so the next line reads
        // back the intent the route built.
        Navigator.navigation(WebUrls.getUserAgreementUrl(), host);
        Intent intent = shadowOf(host).getNextStartedActivity();

        // setup() runs create, start and resume, so the title is set and the load has been asked
        // for before the asserts.
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.base_title_line).getVisibility());
        WebView webView = page.findViewById(R.id.web_view);
        // The shadow web view keeps the last URL it was told to load, which shows what the page
        // took from the route.
        assertEquals("https://portal.example/scenead-frontend/qa/agreement?prdid=24019&channel=official",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aRouteWithoutHeadHidesTheTitleBar() {
        // Carries by hand the extras a route would carry, with withHead false, to check that the
        // page reads them directly.
        Intent intent = new Intent().putExtra("htmlUrl", "https://h5.example/a").putExtra("withHead", false);
        // setClassName makes the hand-built intent explicit, so Robolectric can match it to the
        // activity being built.
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                intent.setClassName("com.obraren.main", CommonWebViewActivity.class.getName())).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.base_title_bar).getVisibility());
        assertEquals("https://h5.example/a", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void theLogoutHintHidesTheTitleLineAndTheZeroFissionDetailShowsFullScreen() {
        CommonWebViewActivity logoutHint = open(WebUrls.getLogOutImportantHint());
        assertEquals(View.GONE, logoutHint.findViewById(R.id.base_title_line).getVisibility());
        // Masking the window flags with FLAG_FULLSCREEN gives 0 when the page is not full screen
        // and the flag itself when it is, as checked for the zero-fission detail.
        assertEquals(0, logoutHint.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        CommonWebViewActivity zeroFission = open(WebUrls.getZeroFissionDetail("7"));
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, zeroFission.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void aCheckLoginRouteSignsInBeforeItLoads() throws Exception {
        Await.server();
        // No signed-in account: the one a test before may have left in memory is forgotten.
        AccountLoginManager.onDestroy();
        CommonWebViewActivity page = open(WebUrls.getWithdrawCenterUrl());
        WebView webView = page.findViewById(R.id.web_view);
        // Checked as soon as the page has loaded: a load before the sign-in's answer finds no token.
        Await.until(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // A non-empty token shows the sign-in finished before the page loaded.
        assertFalse(ServiceManager.getInstance().getAccountProvider().getAccessToken().isEmpty());
        // The expected URL is the server host joined with the withdraw path, so it follows
        // whatever host AppConfig holds.
        assertEquals(AppConfig.getServerHost() + WebUrls.URL_CENTER_WITHDRAW, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Each call makes a new host activity, so intents started by earlier pages are not read back
     * by mistake.
     */
    private static CommonWebViewActivity open(String route) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Navigator.navigation(route, host);
        return Robolectric.buildActivity(CommonWebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theToolboxFragmentRoutesLoadTheirHtmlUrl() {
        assertFragmentLoads("/web/CommonWebViewFragment", CommonWebViewFragment.class);
        assertFragmentLoads("/business/fragment/SceneSdkAndroidXFragment", SceneSdkAndroidXFragment.class);
    }

    private static void assertFragmentLoads(String route, Class<?> type) {
        // For a fragment route, ARouter's navigation() returns a new fragment with htmlUrl set in
        // its arguments rather than starting an activity.
        Fragment fragment = (Fragment) ARouter.getInstance().build(route).withString("htmlUrl", "https://h5.example/tool").navigation();
        assertTrue(type.isInstance(fragment));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists; idling the main looper then
        // runs the work it posted, including the load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = fragment.getView().findViewById(R.id.web_view);
        assertEquals("https://h5.example/tool", shadowOf(webView).getLastLoadedUrl());
    }
}
