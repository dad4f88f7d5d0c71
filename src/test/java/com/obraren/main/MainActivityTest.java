package com.obraren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContext;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void applicationStartsAndMainActivityShows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(RuntimeEnvironment.getApplication(), AppContext.getApplicationContext());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_container).getVisibility());
        Postcard postcard = ARouter.getInstance().build("/main/main/MainActivity");
        LogisticsCenter.completion(postcard);
        assertEquals(MainActivity.class, postcard.getDestination());
    }
}
