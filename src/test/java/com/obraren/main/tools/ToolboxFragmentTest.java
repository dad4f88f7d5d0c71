package com.obraren.main.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.obraren.business.fragment.SceneSdkAndroidXFragment;
import com.obraren.business.web.CommonWebViewFragment;
import com.obraren.business.web.SceneWebInterface;
import com.obraren.main.MainActivity;
import com.obraren.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolboxFragmentTest {

    @Test
    public void theTabBuildsOnePagePerTabOfItsUrl() {
        // Each entry's tab value is a string holding single-quoted JSON with tabType and tabUrl;
        // for this input the fourth, mini_game, yields no page, so three pages are expected.
        String tabs = "[{\"tab\":\"{'tabType':'h5','tabUrl':'https://h5.example/a'}\"},"
                + "{\"tab\":\"{'tabType':'h5_scene','tabUrl':'https://h5.example/b'}\"},"
                + "{\"tab\":\"{'tabType':'native_page','tabUrl':'vipgift://x/web/CommonWebViewFragment?htmlUrl=https://h5.example/c'}\"},"
                + "{\"tab\":\"{'tabType':'mini_game','tabUrl':'https://h5.example/d'}\"}]";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tab list is passed unencoded as the params query value.
        ToolboxFragment toolbox = new ToolboxFragment("toolbox://tabs?params=" + tabs);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, toolbox).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ToolboxFragment.FragmentListAdapter pages = (ToolboxFragment.FragmentListAdapter)
                ((ViewPager2) toolbox.getView().findViewById(R.id.toolbox_page)).getAdapter();
        // h5 and native_page give CommonWebViewFragment and h5_scene gives
        // SceneSdkAndroidXFragment; the native_page entry takes its htmlUrl from the query of its
        // vipgift URL.
        assertEquals(3, pages.getItemCount());
        assertPage(pages.createFragment(0), CommonWebViewFragment.class, "https://h5.example/a");
        assertPage(pages.createFragment(1), SceneSdkAndroidXFragment.class, "https://h5.example/b");
        assertPage(pages.createFragment(2), CommonWebViewFragment.class, "https://h5.example/c");
    }

    private static void assertPage(Fragment page, Class<?> type, String htmlUrl) {
        assertEquals(type, page.getClass());
        assertEquals(htmlUrl, page.getArguments().getString("htmlUrl"));
    }

    @Test
    public void theButtonsSwitchPageAndBarStyleAndTheScenePagesRequestRecoloursTheCurrentTabOnly() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.main_tab_bar);
        // The toolbox tab is found by its label text rather than by a fixed index.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("工具箱".contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // Tab fragments are tagged with tab plus the current tab index.
        View root = activity.getSupportFragmentManager().findFragmentByTag("tab" + activity.getCurrentTab()).getView();
        ViewPager2 pager = root.findViewById(R.id.toolbox_page);
        assertEquals(2, pager.getAdapter().getItemCount());

        click(root, R.id.cleanup_tv);
        // The clean-up button moves the pager to page 1 and marks itself current in the
        // ff795b/e04117 style; the other button's background is cleared.
        assertEquals(1, pager.getCurrentItem());
        assertStyle(root, R.drawable.bg_ff795b_crn14_stroke1, R.id.cleanup_tv, R.drawable.bg_e04117_crn14, R.id.safety_detect_tv);

        // The clean-up tab's page is the scene SDK's (h5_scene); its JavaScript asks for the bar style.
        // Robolectric's frames do not move the pager's smooth scroll; a jump puts the page in place as it would.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // FragmentStateAdapter tags its page fragments with f plus the item id, here f1 for page
        // 1.
        WebView scenePage = activity.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.web_view);
        SceneWebInterface sceneHandler = (SceneWebInterface) shadowOf(scenePage).getJavascriptInterface("SceneHandler");
        // A non-release request from the current page switches bar and button to the 3bafff/0486e2
        // style and sets the root background to the named system colour.
        sceneHandler.changeNavigationBar("{\"release\":false,\"backgroundColor\":\"android:color/holo_blue_dark\"}");
        assertStyle(root, R.drawable.bg_3bafff_crn14_stroke1, R.id.cleanup_tv, R.drawable.bg_0486e2_crn14, R.id.safety_detect_tv);
        assertEquals(activity.getColor(android.R.color.holo_blue_dark), ((ColorDrawable) root.getBackground()).getColor());

        // Back on page 0, the safety button becomes current in the default style and the root
        // background is cleared.
        click(root, R.id.safety_detect_tv);
        assertEquals(0, pager.getCurrentItem());
        assertStyle(root, R.drawable.bg_ff795b_crn14_stroke1, R.id.safety_detect_tv, R.drawable.bg_e04117_crn14, R.id.cleanup_tv);
        assertNull(root.getBackground());

        // Returning to page 1 restores the style that page requested; a release request then
        // brings back the default style.
        click(root, R.id.cleanup_tv);
        assertStyle(root, R.drawable.bg_3bafff_crn14_stroke1, R.id.cleanup_tv, R.drawable.bg_0486e2_crn14, R.id.safety_detect_tv);
        sceneHandler.changeNavigationBar("{\"release\":true,\"backgroundColor\":\"android:color/holo_blue_dark\"}");
        assertStyle(root, R.drawable.bg_ff795b_crn14_stroke1, R.id.cleanup_tv, R.drawable.bg_e04117_crn14, R.id.safety_detect_tv);
    }

    @Test
    public void aRecreatedMainActivityShowsTheToolboxTabAgain() {
        // In this test, index 4 of the tab bar is the toolbox tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup tabs = controller.get().findViewById(R.id.main_tab_bar);
        tabs.getChildAt(4).performClick();
        // recreate replaces the activity instance, so controller.get() is read again afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity activity = controller.get();
        assertEquals(4, activity.getCurrentTab());
        Fragment toolbox = activity.getSupportFragmentManager().findFragmentByTag("tab4");
        assertTrue(toolbox.isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab0").isHidden());
        // The restored toolbox still has its two pages.
        assertEquals(2, ((ViewPager2) toolbox.getView().findViewById(R.id.toolbox_page)).getAdapter().getItemCount());
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * bar is the expected resource of the tab_layout background and currentStyle that of the
     * current button; the other button must have no background at all.
     */
    private static void assertStyle(View root, int bar, int current, int currentStyle, int other) {
        assertEquals(bar, shadowOf(root.findViewById(R.id.tab_layout).getBackground()).getCreatedFromResId());
        assertEquals(currentStyle, shadowOf(root.findViewById(current).getBackground()).getCreatedFromResId());
        assertNull(root.findViewById(other).getBackground());
    }
}
