package com.obraren.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.main.debug.DebugItem;
import com.obraren.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.SceneAdConfigManager;
import unnamed.Navigator;
import unnamed.ServiceManager;

/**
 * The start command (see README): runs the Application and MainActivity in Robolectric, writes a PNG of the
 * screen to target/ and prints the texts it shows, with the stand-in server started first. -Dtab=N picks the tab;
 * -Droute=R opens a route from MainActivity (e.g. /main/setting/SettingActivity) and shows that screen instead;
 * -Ddebugitem=true taps the debug panel's DebugItem and shows the ad debug screen once its ads are placed;
 * -Dnewsitem=N opens the news tab, taps item N of its first channel and shows its detail page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Prints the server's base URL so the run's requests can be traced.
        System.out.println("Stand-in server at " + StandInServer.start().baseUrl());
        // -1 means no news item was asked for. Any value from 0 picks that item.
        int newsItem = Integer.getInteger("newsitem", -1);
        int tab = Integer.getInteger("tab", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_TAB_ID, tab);
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String route = System.getProperty("route", "");
        String name = "tab" + tab;
        boolean debugItem = Boolean.getBoolean("debugitem");
        // With none of these properties the tab itself is captured. Otherwise the screen the
        // action starts replaces it.
        if (!route.isEmpty() || debugItem || newsItem >= 0) {
            if (debugItem) {
                new DebugItem(activity).performClick();
            } else if (newsItem >= 0) {
                ViewGroup tabBar = activity.findViewById(R.id.main_tab_bar);
                for (int i = 0; i < tabBar.getChildCount(); i++) {
                    // The tab is found by its label, so renaming the tab breaks this lookup.
                    if ("资讯".contentEquals(((TextView) tabBar.getChildAt(i)).getText())) {
                        tabBar.getChildAt(i).performClick();
                    }
                }
                Activity main = activity;
                // Waits until the news list exists and holds more items than the index, so the
                // item at newsItem can be reached.
                Await.until(() -> main.findViewById(com.bytedance.sdk.dp.R.id.ttdp_news_rv) != null
                        && ((RecyclerView) main.findViewById(com.bytedance.sdk.dp.R.id.ttdp_news_rv)).getAdapter().getItemCount() > newsItem);
                RecyclerView list = activity.findViewById(com.bytedance.sdk.dp.R.id.ttdp_news_rv);
                // A row's holder exists only once it is laid out. The short idle lets the scroll
                // take effect.
                list.scrollToPosition(newsItem);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                list.findViewHolderForAdapterPosition(newsItem).itemView.performClick();
            } else {
                Navigator.navigation(route, activity);
            }
            // Each branch must have started an activity. A null here means the action opened
            // nothing.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Keeps only the simple class name for the PNG name, e.g. .setting.SettingActivity
            // becomes SettingActivity.
            name = next.getComponent().getShortClassName().replaceAll(".*\\.", "");
            // Lets the screen's server requests answer and its timers run (15 s of the app's time).
            for (int i = 0; (debugItem || newsItem >= 0) && i < 60; i++) {
                // The real sleep lets answers from other threads arrive. Looper time then moves
                // 250 ms.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            }
        }

        // The start's server calls answer on other threads; a dialog they bring up (the privacy agreement) is shown too.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("activity channel from the app info: " + ServiceManager.getInstance().getAccountProvider().getActivityChannelLocal());
        // Ad types 1, 2 and 3 are printed as feed, interstitial and video, matching the label.
        System.out.println("ad load timeouts (feed/interstitial/video ms) from the ad config: " + SceneAdConfigManager.getInstance().getGlobalConfigByAdType(1).overTime
                + "/" + SceneAdConfigManager.getInstance().getGlobalConfigByAdType(2).overTime + "/" + SceneAdConfigManager.getInstance().getGlobalConfigByAdType(3).overTime);
        show(activity.getWindow().getDecorView(), name);
        // The latest dialog is captured only while it is still showing, as a second PNG with a
        // -dialog suffix.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static void show(View root, String name) throws Exception {
        // Needs a laid-out root. A width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. target/ must exist or the stream fails to
        // open.
        File png = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
