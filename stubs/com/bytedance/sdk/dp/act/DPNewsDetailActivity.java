/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the detail pages' activity. It shows the page it is started
 * with (start) over its whole window; back goes to the page first (IDPWidget.canBackPress). A JVM host has no swipe
 * gesture, so swipe-to-close has nothing to turn on or off. Recreated, it shows the same page again; restored after
 * the app's process was gone, it closes.
 */
package com.bytedance.sdk.dp.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.IDPWidget;

public class DPNewsDetailActivity extends FragmentActivity {

    private static IDPWidget pending;
    private IDPWidget page;

    public static void start(Context context, IDPWidget page) {
        pending = page;
        Intent intent = new Intent(context, DPNewsDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated (a turned phone): the fragment manager has put the page's fragment back. Restored after the
            // app's process was gone, there is no page, and it closes back to the list.
            page = (IDPWidget) getLastCustomNonConfigurationInstance();
            if (page == null) {
                finish();
            }
            return;
        }
        page = pending;
        pending = null;
        if (page == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page.getFragment()).commitNow();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return page;
    }

    @Override
    public void onBackPressed() {
        if (page == null || page.canBackPress()) {
            super.onBackPressed();
        }
    }

    public void setSwipeEnabled(boolean enabled) {
    }
}
