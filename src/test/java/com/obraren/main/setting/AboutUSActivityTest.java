/*
 * Robolectric test that opens AboutUSActivity, checks its title and clicks its three rows in turn.
 * For each row, assertOpens checks that the click started CommonWebViewActivity with the expected
 * title and htmlUrl and with withHead set to true.
 */
package com.obraren.main.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obraren.business.web.CommonWebViewActivity;
import com.obraren.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUSActivityTest {

    @Test
    public void eachRowOpensItsWebPage() {
        AboutUSActivity activity = Robolectric.buildActivity(AboutUSActivity.class).setup().get();
        assertEquals("关于我们", ((android.widget.TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        assertOpens(activity, R.id.rl_setting_privacy_policy, "隐私政策",
                "https://portal.example/scenead-frontend/qa/policy?prdid=24019&channel=official");
        assertOpens(activity, R.id.rl_user_agreement, "用户协议",
                "https://portal.example/scenead-frontend/qa/agreement?prdid=24019&channel=official");
        assertOpens(activity, R.id.rl_license_information, "证照信息",
                "https://assets.example/business_certificate_24019.png");
    }

    private static void assertOpens(AboutUSActivity activity, int row, String title, String url) {
        activity.findViewById(row).performClick();
        // Idling the main looper runs click work posted there; getNextStartedActivity then takes
        // the intent off the queue, so each row's check sees only its own launch.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("htmlUrl"));
        // The default here is false, so a missing withHead extra fails the check.
        assertEquals(true, intent.getBooleanExtra("withHead", false));
    }
}
