/*
 * Robolectric tests for direct ads' clicks and for app downloads served by the test server. Before
 * each test, reflection clears the ZhikeDownloadManager and DownloadHelper singletons and the
 * FileProvider path cache. The app file route is wrapped so that each request records its app
 * query value and then blocks on the release latch until a test or the @After step counts it down.
 * Holding requests this way lets tests read the in-progress notification or pause a download
 * before letting it finish. Notifications, started intents and the install reminder are all read
 * back through Robolectric shadows.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.obraren.business.web.CommonWebViewActivity;
import com.obraren.main.Await;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.loader.tuia.TuiAHdWebInterface;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Job 13: direct ads' clicks and app downloads from the stand-in server; their rules.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectAdDownloadTest {

    /**
     * Route of the app file; url() adds app and size=40000 query values, and the finished files
     * these tests check are 40000 bytes long.
     */
    private static final String APP_FILE = "/download/app.apk";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the server handler adds to it from its own thread while tests read it
     * on the test thread.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds every app file request until counted down; a single count opens it for the rest of the
     * test, since a latch cannot be reset.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private StandInServer server;
    private StandInServer.Handler appFile;
    private ZhikeDownloadManager manager;

    @Before
    public void startFresh() throws Exception {
        // Clears the static instances so each test starts with a manager and helper holding no
        // tasks or states from earlier tests; the field is named ins in DownloadHelper and
        // instance in the manager.
        for (Class<?> type : new Class<?>[]{ZhikeDownloadManager.class, DownloadHelper.class}) {
            Field instance = type.getDeclaredField(type == DownloadHelper.class ? "ins" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The file provider keeps the files folder of the test that used it first.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Await.routerUsesThisApplication();
        server = Await.server();
        // The default file handler is saved so the wrapper can delegate to it and @After can
        // restore it.
        appFile = server.handler(APP_FILE);
        server.route(APP_FILE, request -> {
            requested.add(request.query.get("app"));
            // This blocks the server's request thread, not the test thread; requested is filled
            // first, so a test can see the request arrive while it is still held.
            release.await();
            return appFile.handle(request);
        });
        manager = ZhikeDownloadManager.getInstance(app);
    }

    @After
    public void restoreServer() {
        // Counts down first so no held request stays blocked, then restores the default route.
        release.countDown();
        server.route(APP_FILE, appFile);
    }

    private static String url(String app) {
        // The app value makes each test's URL distinct and is what requested records; size asks
        // for a 40000-byte file.
        return AppConfig.getServerHost() + "download/app.apk?app=" + app + "&size=40000";
    }

    private Notification notification(String url) {
        // Progress notifications are posted under an id DownloadHelper derives from the URL; this
        // returns null once that notification is gone.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(DownloadHelper.getDownloadId(url));
    }

    private String shown(Notification notification, int id) {
        // Inflates the notification's RemoteViews into a throwaway parent to read the texts it
        // would show.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The install reminder's install, as its notification opens it; null while none shows. */
    private Uri reminded() {
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Reads only the first notification's content intent, so callers make sure the reminder is
        // the only one showing.
        return shown.isEmpty() ? null : shadowOf(shown.get(0).contentIntent).getSavedIntent().getData();
    }

    /** The notification's pause/continue button. */
    private void tapPauseButton(String url) {
        // Sends the broadcast the notification button would send: its action, the app package as
        // category and the URL as extra.
        app.sendBroadcast(new Intent("operation_zhike_download_state").addCategory(app.getPackageName()).putExtra("download_url", url));
    }

    @Test
    public void aWrappedAdShowsAndItsClickRecordsTheAppAndLaunchesItsPage() {
        // Parsed with fastjson's lenient syntax; the launch value is a link whose htmlUrl is the
        // URL-encoded ad page.
        AdPlanDto plan = JSON.parseObject("{download:true,resourceId:'r1',materialDto:{label:'示例应用'},"
                + "resourceDto:{packageName:'com.example.wrapped',launch:'vipgift://com.obraren.vipgift/web/CommonWebViewActivity?htmlUrl="
                + URLEncoder.encode("https://ad.example/app", StandardCharsets.UTF_8) + "'}}", AdPlanDto.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View banner = new View(activity);
        List<String> events = new ArrayList<>();
        ZhikeNativeAd ad = new NativeAdWrapper(plan);
        ad.registerView(banner, new ZhikeNativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onShow() {
                events.add("shown");
            }
        });
        // Before the click the manager does not recognise the package, so this returns false;
        // after the click it returns true.
        assertFalse(manager.handleAppInstall("com.example.wrapped"));

        banner.performClick();

        assertEquals(Arrays.asList("shown", "clicked"), events);
        assertEquals("示例应用", ad.getTitle());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The launch link's htmlUrl is decoded and passed as an extra to the web page activity.
        assertEquals("https://ad.example/app", page.getStringExtra("htmlUrl"));
        assertTrue(manager.handleAppInstall("com.example.wrapped"));
    }

    @Test
    public void aDownloadShowsItsProgressFinishesIntoItsFileAndHandsItToInstall() throws Exception {
        String url = url("finished");
        manager.download(url, "示例应用", "com.example.finished", true);
        // Because the request is held, the in-progress notification can be read: the app name, the
        // downloading state and the pause label.
        Await.until(() -> !requested.isEmpty() && notification(url) != null);
        assertEquals("示例应用", shown(notification(url), R.id.download_name));
        assertEquals("正在下载", shown(notification(url), R.id.download_state));
        assertEquals("暂停", shown(notification(url), R.id.pause_btn));

        release.countDown();
        // After release the download finishes and its progress notification is removed, leaving
        // the install reminder as the only notification.
        Await.until(() -> DownloadHelper.isDownloadFinish(url) && notification(url) == null);

        File file = new File(DownloadHelper.getDownloadPath(url));
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent install = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install goes through the FileProvider under the download folder, with ACTION_VIEW
        // and the apk MIME type.
        assertEquals("content://com.obraren.main.fileprovider/download/" + file.getName(), install.getData().toString());

        // A second click on the ad installs the file it has.
        manager.download(url, "示例应用", "com.example.finished", true);
        // A file that is already finished is installed at once: the started intent carries the
        // same content URI, and the server saw no second request.
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
        assertEquals(1, requested.size());
        // Fetches the file again, now unblocked, to compare the served bytes with the written
        // ones.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void aWrappedAdsClickRemindsOfTheFileItsPackagesDownloadWrote() throws Exception {
        // Released up front, because this test only needs the finished file.
        release.countDown();
        String url = url("reminded");
        manager.download(url, "示例应用", "com.example.reminded", true);
        Await.until(() -> DownloadHelper.isDownloadFinish(url) && notification(url) == null);
        // Cancels the download's notifications so that reminded() reads the one the click posts.
        app.getSystemService(NotificationManager.class).cancelAll();
        AdPlanDto plan = JSON.parseObject("{download:true,resourceDto:{packageName:'com.example.reminded'}}", AdPlanDto.class);
        View banner = new View(Robolectric.buildActivity(Activity.class).setup().get());
        new NativeAdWrapper(plan).registerView(banner, null);

        banner.performClick();

        // The plan names only the package; the click is expected to find the file written by that
        // package's earlier download and remind of its install.
        assertEquals("content://com.obraren.main.fileprovider/download/" + new File(DownloadHelper.getDownloadPath(url)).getName(),
                String.valueOf(reminded()));
    }

    @Test
    public void aDownloadAdsClickDownloadsItsAppAndRemindsOfItsInstallOnceFinished() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        List<String> events = new ArrayList<>();
        // Position 358 is served a download ad; the test expects that ad's file to be saved as
        // download945358001.apk.
        AdWorker worker = new AdWorker(activity, new SceneAdRequest("358"), params, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }
        });
        worker.load();
        Await.until(() -> !events.isEmpty());
        worker.show(activity);
        // show adds the ad view to the banner container asynchronously, so the test waits for its
        // button to appear.
        Await.until(() -> container.findViewById(com.obraren.main.R.id.tv_ad_button) != null);

        container.findViewById(com.obraren.main.R.id.tv_ad_button).performClick();
        Await.until(() -> !requested.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // While the file request is held, no install reminder may be posted.
        assertNull(reminded());

        release.countDown();
        // Waits for the file itself, then advances the clock by the reminder's rescan interval so
        // its next scan sees the finished apk.
        Await.until(new File(app.getFilesDir(), "download/download945358001.apk")::isFile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InstallReminderManager.RESCAN_INTERVAL));
        // Here the app value comes from the ad's own download URL, and only one request was made.
        assertEquals(Collections.singletonList("download945358001"), requested);
        assertEquals("content://com.obraren.main.fileprovider/download/download945358001.apk", String.valueOf(reminded()));
    }

    @Test
    public void aDownloadWithKeptBytesAsksOnlyForTheRestFromItsByte() throws Exception {
        release.countDown();
        String url = url("resumed");
        // A .tmp file beside the target path holds 10000 kept zero bytes, so the download should
        // ask the server for the rest from byte 10000.
        File file = new File(DownloadHelper.getDownloadPath(url));
        file.getParentFile().mkdirs();
        byte[] kept = new byte[10000];
        Files.write(new File(file.getPath() + ".tmp").toPath(), kept);

        manager.download(url, "示例应用", "com.example.resumed", true);
        Await.until(() -> DownloadHelper.isDownloadFinish(url));

        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        byte[] written = Files.readAllBytes(file.toPath());
        // The 40000-byte result should start with the 10000 kept zeros and continue with the
        // served bytes from offset 10000, which shows that only the tail was fetched and appended.
        assertEquals(40000, written.length);
        assertArrayEquals(kept, Arrays.copyOfRange(written, 0, 10000));
        assertArrayEquals(Arrays.copyOfRange(served, 10000, 40000), Arrays.copyOfRange(written, 10000, 40000));
    }

    @Test
    public void anInstalledAppIsLaunchedInsteadOfDownloaded() {
        ComponentName main = new ComponentName("com.example.installed", "com.example.installed.Main");
        // Registers a launcher activity for the package so the package manager reports it
        // installed with a launch intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        manager.download(url("installed"), "示例应用", "com.example.installed", true);

        // The launcher activity is started instead, and no task exists for the URL.
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(DownloadTask.STATE_NONE, DownloadHelper.getTaskState(url("installed")));
    }

    @Test
    public void theNotificationsButtonPausesAndResumesTheDownload() throws Exception {
        String url = url("paused");
        manager.download(url, "示例应用", "com.example.paused", true);
        Await.until(() -> !requested.isEmpty() && notification(url) != null);

        // Pressed while the request is held, so the pause takes effect before the download can
        // finish.
        tapPauseButton(url);
        Await.until(() -> "继续".equals(shown(notification(url), R.id.pause_btn)));
        assertEquals("已暂停", shown(notification(url), R.id.download_state));
        // Releasing the server after pausing must not finish the download; the sleep gives it time
        // to, and the state stays paused.
        release.countDown();
        Thread.sleep(200);
        assertFalse(DownloadHelper.isDownloadFinish(url));
        assertEquals(DownloadTask.STATE_PAUSED, DownloadHelper.getTaskState(url));

        // The second press resumes the download, which ends with the full 40000 bytes.
        tapPauseButton(url);
        Await.until(() -> DownloadHelper.isDownloadFinish(url));
        assertEquals(40000, new File(DownloadHelper.getDownloadPath(url)).length());
    }

    @Test
    public void aFailedDownloadDropsItsNotification() throws Exception {
        // A path outside the app file route, which these tests expect to end in an error state.
        String url = AppConfig.getServerHost() + "download/missing.apk";
        manager.download(url, "示例应用", "com.example.missing", true);
        Await.until(() -> DownloadHelper.getTaskState(url) == DownloadTask.STATE_ERROR);
        Await.until(() -> notification(url) == null);
        assertFalse(DownloadHelper.isDownloadFinish(url));
    }

    @Test
    public void preDownloadSkipsInstalledTrackedAndFinishedAppsGoesOnAfterAFailureAndStopsAtItsLimit() throws Exception {
        release.countDown();
        // Sets up the cases to skip: an installed package, a task already started for a URL, and
        // an empty finished file already on disk; missing is a URL that fails.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.installed", "Main"));
        String tracked = AppConfig.getServerHost() + "download/tracked.apk";
        manager.download(tracked, "示例应用", "com.example.tracked", false);
        File finished = new File(DownloadHelper.getDownloadPath(url("finished")));
        finished.getParentFile().mkdirs();
        assertTrue(finished.createNewFile());
        String missing = AppConfig.getServerHost() + "download/none.apk";

        // With a limit of 2, items 1 to 3 are skipped, item 4 starts and fails, item 5 starts and
        // finishes, and item 6 is never requested, so the failed attempt counts toward the limit.
        manager.preDownload(Arrays.asList(
                new PreDownloadItem("1", "r", "t", "com.example.installed", url("installed")),
                new PreDownloadItem("2", "r", "t", "com.example.tracked", tracked),
                new PreDownloadItem("3", "r", "t", "com.example.finished", url("finished")),
                new PreDownloadItem("4", "r", "t", "com.example.none", missing),
                new PreDownloadItem("5", "r", "t", "com.example.first", url("first")),
                new PreDownloadItem("6", "r", "t", "com.example.second", url("second"))), 2);

        Await.until(() -> DownloadHelper.isDownloadFinish(url("first")));
        assertEquals(DownloadTask.STATE_ERROR, DownloadHelper.getTaskState(missing));
        Thread.sleep(200);
        assertEquals(Collections.singletonList("first"), requested);
        // A pre-download leaves no progress notification behind.
        assertNull(notification(url("first")));
    }

    @Test
    public void anInteractiveAdsClickUploadsItsCallbackAndItsPageClosesThroughTheAdsInterface() throws Exception {
        List<String> clicks = Collections.synchronizedList(new ArrayList<>());
        StandInServer.Handler click = server.handler("/ad/click");
        // Wraps the click callback route to record each id query value; finally restores the saved
        // route.
        server.route("/ad/click", request -> {
            clicks.add(request.query.get("id"));
            return click.handle(request);
        });
        try {
            // The jump link opens the web page activity on about:blank, and the callback URL
            // points at the server's click route with id hd1.
            HdAdBean bean = JSON.parseObject("{label:'互动',jumpProtocol:'vipgift://com.obraren.vipgift/web/CommonWebViewActivity?htmlUrl=about%3Ablank',"
                    + "clickCallbackUrl:'" + AppConfig.getServerHost() + "ad/click?id=hd1'}", HdAdBean.class);
            List<String> events = new ArrayList<>();
            HdAdItem ad = new HdAdItemImpl(bean, new HdAdListenerAdapter() {
                @Override
                public void onAdClick() {
                    events.add("clicked");
                }

                @Override
                public void onClose() {
                    events.add("closed");
                }
            });
            View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
            ad.regView(view);

            view.performClick();

            // The click is reported at once, while the callback upload runs asynchronously, hence
            // the wait that follows.
            assertEquals(Collections.singletonList("clicked"), events);
            Await.until(() -> clicks.contains("hd1"));
            Intent page = shadowOf(app).getNextStartedActivity();
            CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
            // The page exposes the ad's interface under TAHandler; its close both reports onClose
            // to the ad's listener and finishes the page.
            TuiAHdWebInterface handler = (TuiAHdWebInterface) shadowOf((WebView) activity.findViewById(com.obraren.main.R.id.web_view))
                    .getJavascriptInterface("TAHandler");
            handler.close();
            Await.until(() -> events.contains("closed"));
            assertTrue(activity.isFinishing());
        } finally {
            server.route("/ad/click", click);
        }
    }
}
