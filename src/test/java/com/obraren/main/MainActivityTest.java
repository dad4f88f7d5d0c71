package com.obraren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.SceneAdConfigManager;
import unnamed.AppContext;
import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void applicationStartsWithTheServersAdConfigAndMainActivityShows() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The Application Robolectric created for the run must be a MainApplication subclass, and
        // AppContext must hold that same object.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(RuntimeEnvironment.getApplication(), AppContext.getApplicationContext());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_container).getVisibility());
        Postcard postcard = ARouter.getInstance().build("/main/main/MainActivity");
        // completion looks the path up in ARouter's route table without navigating, so the
        // destination proves MainActivity is registered under this path.
        LogisticsCenter.completion(postcard);
        assertEquals(MainActivity.class, postcard.getDestination());
        // the start's ad config fetch reached the stand-in server: its load timeouts replace the 5000 ms default
        Await.until(() -> SceneAdConfigManager.getInstance().getGlobalConfigByAdType(1).overTime == 3000);
        // No wait is needed here, because the same fetch that set the feed timeout to 3000 ms also
        // set this 8000 ms one.
        assertEquals(8000, SceneAdConfigManager.getInstance().getGlobalConfigByAdType(3).overTime);
    }

    @Test
    public void jumpMainPageReusesTheOneMainActivityOnTheOtherTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // ARouter keeps the Application from its first init, so without this the started intent
        // would not show up on this test's Application below.
        Await.routerUsesThisApplication();
        WebUrls.jumpMainPage(1, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // singleTask sends the intent to the MainActivity that is already running; Robolectric
        // does not do that on its own, so newIntent hands it over by hand.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        controller.newIntent(intent);
        assertEquals(1, controller.get().getCurrentTab());
        // The tab switch must also show the fragment tagged for tab 1, not only change the tab
        // index.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("tab1").isVisible());
    }
}
