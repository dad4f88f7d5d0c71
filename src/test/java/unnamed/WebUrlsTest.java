/*
 * Checks the web route builders. Most return a router URI for the common web view activity, whose
 * htmlUrl parameter is the URL-encoded page address built from the server host and query fields
 * such as funid or prdid. A few return plain URLs, and the order routes nest a route again as
 * targetUri. The second test sends jumpMainPage through the router and reads the intent of the
 * activity it starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.obraren.main.Await;
import com.obraren.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class WebUrlsTest {

    /**
     * Common prefix of the router URIs; the parameters after it are not encoded, except htmlUrl.
     */
    private static final String ROUTE = "vipgift://com.obraren.vipgift/web/CommonWebViewActivity?";

    @Test
    public void buildersGiveTheirRoutesWithProductIdChannelAndEncoding() {
        String host = AppConfig.getServerHost();
        assertEquals(ROUTE + "title=用户协议&withHead=true&usePost=false&htmlUrl="
                + URLEncoder.encode("https://portal.example/scenead-frontend/qa/agreement?prdid=24019&channel=official"), WebUrls.getUserAgreementUrl());
        assertEquals(ROUTE + "title= &hideLine=true&withHead=true&usePost=false&htmlUrl="
                + URLEncoder.encode(host + "qn/common?funid=176&prdid=24019"), WebUrls.getLogOutImportantHint());
        assertEquals(ROUTE + "title=商品返利规则&htmlUrl=" + URLEncoder.encode(host + "qn/common?funid=57&rebate=10.0"), WebUrls.getRebateRuleUrl(10));
        assertEquals(host + "qn/common?funid=145&from=home", WebUrls.getPreloadUrl("home"));
        // Only the end is compared, using Uri.encode, which encodes the space in the source id as
        // %20 where URLEncoder would give a plus.
        assertTrue(WebUrls.getPayConfirmUrl("s 1", "k", 3).endsWith(Uri.encode(host + "qn/common?funid=35012&service=quMall&sourceId=s 1&skuId=k&sourceNum=3")));

        String order = WebUrls.getOrderList("y1");
        // The part before &targetUri= is the order route itself, and it must reappear encoded as
        // the targetUri value.
        String inner = order.substring(0, order.indexOf("&targetUri="));
        assertTrue(inner.endsWith(URLEncoder.encode(host + WebUrls.URL_ORDER_LIST + "&youzanOrderId=y1")));
        assertEquals(inner + "&targetUri=" + URLEncoder.encode(inner), order);
        for (String[] route : new String[][]{{WebUrls.getOrderRedpacketList(), WebUrls.URL_ORDER_REDPACKET_LIST},
                {WebUrls.getMoneyDetailList(), "qn/common?funid=10047&service=quAccount"}}) {
            // For these two routes the htmlUrl is read from the route nested, and decoded, in
            // targetUri.
            Uri target = Uri.parse(Uri.parse(route[0]).getQueryParameter("targetUri"));
            assertEquals(host + route[1], target.getQueryParameter("htmlUrl"));
        }

        assertEquals(ROUTE + "title=意见反馈&withHead=true&usePost=false&htmlUrl="
                + URLEncoder.encode("https://app.example/idiom-frontend/complaint/feedback"), WebUrls.getFeedBackRoute());
        assertEquals("", new BaiduLockScreenIdProvider().getBaiduLockScreenId());
    }

    @Test
    public void jumpMainPageOpensMainActivityOnTheTab() throws Exception {
        Await.routerUsesThisApplication();
        // The router starts MainActivity from the application, whose shadow gives the intent,
        // which must carry tab 1.
        WebUrls.jumpMainPage(1, 2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(MainActivity.EXTRA_TAB_ID, -1));
    }
}
