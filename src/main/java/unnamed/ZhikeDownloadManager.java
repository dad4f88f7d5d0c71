/*
 * Runs app downloads started from ads. download() caches a ZhikeDownloadBean per URL and registers
 * a DownloadHelper listener and a broadcast receiver once. It then opens an installed app, starts
 * a download, or opens the installer for a finished file. DownloadHelper events return through
 * downloadListener, which refreshes or cancels a per-URL notification and sends statistics.
 * Notifications appear only for URLs added with autoDown, and their button broadcasts back to
 * stateReceiver to pause or resume. preDownload runs a filtered list one item at a time, and
 * statistics go out only for packages whose plan was recorded.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.MaterialDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.OriginAdInfo;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadBean;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 知科广告下载管理器
 *
 */
public class ZhikeDownloadManager {

    /**
     * Application context, so the long-lived singleton does not keep an Activity alive.
     */
    private final Context context;
    /**
     * Private broadcast action for the notification's pause button. The intent also carries the
     * app package as its category, and stateReceiver's filter requires both.
     */
    private static final String ACTION_DOWNLOAD_STATE = "operation_zhike_download_state";
    private static final String EXTRA_DOWNLOAD_URL = "download_url";
    /**
     * Used both by the notification builder and by the channel created on Android O and later, so
     * the two must stay equal for the notification to appear.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "download_app";
    /**
     * 下载任务已暂停的状态值
     */
    private static final int TASK_STATE_PAUSE = DownloadTask.STATE_PAUSED;

    /**
     * 需要自动下载的广告 downloadId集合, 这部分是实时点击下载
     */
    private Set<String> autoDownloadUrls = new HashSet<>();

    /**
     * 下载内容Bean
     */
    private final Map<String, ZhikeDownloadBean> downloadBeans = Collections.synchronizedMap(new HashMap<>());

    /**
     * Double-checked locking singleton; volatile makes a fully constructed instance visible to
     * other threads.
     */
    private static volatile ZhikeDownloadManager instance;
    /**
     * Set after the download listener and receiver are registered, so download() does not register
     * them a second time.
     */
    private volatile boolean initialized;
    /**
     * Fixed time shown on every download notification, taken when the singleton is created.
     */
    private long startTime;
    /**
     * Package name to the ad plan that led to it. The download and install statistics methods
     * return early for packages missing here.
     */
    private Map<String, AdPlanDto> planInfoMap;

    private ZhikeDownloadManager(Context context) {
        this.context = context.getApplicationContext();
        startTime = System.currentTimeMillis();
        planInfoMap = new ConcurrentHashMap<>();
    }

    /**
     * The first caller's context decides the instance; context arguments on later calls are
     * ignored.
     */
    public static ZhikeDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhikeDownloadManager.class) {
                if (instance == null) {
                    instance = new ZhikeDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Receives DownloadHelper events for every task. Each callback looks up the bean by URL, so
     * events for URLs never passed to download() send no statistics.
     */
    private ZhikeDownloadListener downloadListener = new ZhikeDownloadListener() {
        @Override
        public void onDownloadStart(String downloadUrl) {
            updateNotification(downloadUrl);
            ZhikeDownloadBean zhikeDownloadBean = downloadBeans.get(downloadUrl);
            if (zhikeDownloadBean != null) {
                downloadStatistics("开始下载", zhikeDownloadBean.getPackageName());
            }
        }

        @Override
        public void onDownloadProgressUpdate(String downloadUrl, int progress, long soFar) {
            // Uses the same lock as updateNotification and addDownloadTask, so the throttle
            // timestamp is read and written as one step.
            synchronized (downloadBeans) {
                ZhikeDownloadBean zhikeDownloadBean = downloadBeans.get(downloadUrl);
                if (zhikeDownloadBean != null) {
                    // 大于一秒更新
                    if ((System.currentTimeMillis() - zhikeDownloadBean.getLastUpdateTime())
                            > 1000) {
                        // Limits redraws to about one per second per URL. updateNotification reads
                        // progress and sizes from DownloadHelper itself, not from these arguments.
                        updateNotification(downloadUrl);
                        zhikeDownloadBean.setLastUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        }

        @Override
        public void onDownloadSuccess(String downloadUrl) {
            // The notification is cancelled first, whether or not the URL has a bean.
            cancelNotification(downloadUrl);
            ZhikeDownloadBean zhikeDownloadBean = downloadBeans.get(downloadUrl);

            InstallAppData installAppData = null;
            if (zhikeDownloadBean != null) {
                downloadStatistics("下载完成", zhikeDownloadBean.getPackageName());
                installAppData = new InstallAppData();
                installAppData.setAdSource("commonad");
                installAppData.setPackageName(zhikeDownloadBean.getPackageName());
                // The file path comes from the bean's own URL, which is also the key it was stored
                // under.
                installAppData.setFilePath(DownloadHelper.getDownloadPath(zhikeDownloadBean.getDownloadUrl()));
                InstallReminderManager.getInstance().scan(installAppData);
            } else {
                // Without a bean there is no package name, so no install statistic is attempted.
                return;
            }

            //文件存在且无问题，则上报开始安装
            File filePath = new File(DownloadHelper.getDownloadPath(zhikeDownloadBean.getDownloadUrl()));
            // The install statistic is sent only when the downloaded path is an existing regular
            // file, while the reminder scan above runs regardless.
            if(context != null && filePath.exists() && filePath.isFile()){
                installStatistics("下载完成开始安装", zhikeDownloadBean.getPackageName());
            }
        }

        @Override
        public void onDownloadFailed(String downloadUrl) {
            cancelNotification(downloadUrl);
            ZhikeDownloadBean zhikeDownloadBean = downloadBeans.get(downloadUrl);
            if (zhikeDownloadBean != null) {
                downloadStatistics("下载失败", zhikeDownloadBean.getPackageName());
            }
        }

        @Override
        public void onPause(String downloadUrl) {
            // Redrawn so the state text and button switch to the paused labels.
            updateNotification(downloadUrl);
            ZhikeDownloadBean zhikeDownloadBean = downloadBeans.get(downloadUrl);
            if (zhikeDownloadBean != null) {
                downloadStatistics("下载暂停", zhikeDownloadBean.getPackageName());
            }
        }
    };

    /**
     * 展示notification
     */
    private void updateNotification(String downloadUrl) {
        synchronized (downloadBeans) {
            // Only URLs added with autoDown true get a notification. Pre-downloads and the
            // three-argument download() never show one.
            if (!autoDownloadUrls.contains(downloadUrl)) {
                return;
            }
            ZhikeDownloadBean zhikeDownloadBean = downloadBeans.get(downloadUrl);
            if (zhikeDownloadBean == null) {
                return;
            }

            // Any failure while building or posting is printed and swallowed, so the download
            // callbacks keep running.
            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                        NOTIFICATION_CHANNEL_ID);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.sceneadsdk_zhike_download_notification_layout);

                // The later setAutoCancel(true) in this chain overrides the earlier false, so a
                // tap dismisses the notification.
                builder.setAutoCancel(false)
                        .setCustomContentView(remoteViews)
                        .setWhen(startTime)
                        //必须要为false，不然通知无法消失
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setChannelId(NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(android.R.drawable.stat_sys_download);

                remoteViews.setTextViewText(R.id.download_name, zhikeDownloadBean.getAppName());

                long totalSize = DownloadHelper.getTotalSize(downloadUrl);
                long sofar = DownloadHelper.getSoFar(downloadUrl);
                // Text reads as downloaded size and total size joined by a slash, both formatted
                // by FileSizeUtils.
                String info = String.format("%s/%s",
                        FileSizeUtils.getFormatSize(sofar, 1),
                        FileSizeUtils.getFormatSize(totalSize, 1));
                remoteViews.setTextViewText(R.id.download_size_info, info);
                int progress = DownloadHelper.getProgress(downloadUrl);
                // The bar's maximum is fixed at 100, so getProgress is treated as a value out of
                // 100.
                remoteViews.setProgressBar(R.id.download_notification_progressbar, 100,
                        progress, false);

                String state = "正在下载";
                String btnText = "暂停";
                // Any state other than paused, including finished or failed, shows the downloading
                // label with a pause button.
                int taskState = DownloadHelper.getTaskState(downloadUrl);
                if (taskState == TASK_STATE_PAUSE) {
                    btnText = "继续";
                    state = "已暂停";
                }
                remoteViews.setTextViewText(R.id.download_state, state);
                remoteViews.setTextViewText(R.id.pause_btn, btnText);
                // Each button gets its own PendingIntent, keyed by the URL's download id.
                remoteViews.setOnClickPendingIntent(R.id.pause_btn,
                        buildPauseIntent(downloadUrl));

                Notification notification = builder.build();
                NotificationManager manager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);

                // Channels exist only from Android O. Creating a channel whose id already exists
                // changes nothing, so this runs on every redraw.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            NOTIFICATION_CHANNEL_ID, "下载进度", NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.enableVibration(false);
                    manager.createNotificationChannel(notificationChannel);
                }
                // The download id also serves as the notification id, which cancelNotification
                // uses to remove it.
                manager.notify(DownloadHelper.getDownloadId(downloadUrl), notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void cancelNotification(String downloadUrl) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            manager.cancel(DownloadHelper.getDownloadId(downloadUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action and package category must match the filter built in registerListeners, or
     * stateReceiver never sees the tap.
     */
    private PendingIntent buildPauseIntent(String downloadUrl) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl);
        intent.setAction(ACTION_DOWNLOAD_STATE);
        intent.addCategory(context.getPackageName());
        int requestCode = DownloadHelper.getDownloadId(downloadUrl);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent with the same request
        // code, and Android 12 and later require an explicit mutability flag such as
        // FLAG_IMMUTABLE.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 状态接受器
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch on a null string would throw, so intents without an action are dropped
            // first.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();
            switch (action) {
                case ACTION_DOWNLOAD_STATE:
                    String downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        // Toggles the task. A paused task is resumed through download() with null
                        // names, and addDownloadTask leaves the cached bean untouched because the
                        // URL is already present. Any other state is paused and the notification
                        // redrawn.
                        int taskState = DownloadHelper.getTaskState(downloadUrl);
                        boolean isPause = taskState == TASK_STATE_PAUSE;
                        if (isPause) {
                            download(downloadUrl, null, null);
                        } else {
                            DownloadHelper.getIns(context).pause(downloadUrl);
                            updateNotification(downloadUrl);
                        }
                    }
                    break;
            }
        }
    };

    private void registerListeners() {
        // Runs its body once per instance, and download() calls it on every request.
        if (!initialized) {
            DownloadHelper.getIns(context).registerDownloadListener(downloadListener);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_DOWNLOAD_STATE);
            intentFilter.addCategory(context.getPackageName());

            // RECEIVER_NOT_EXPORTED exists from Android 13 and stops the receiver from taking
            // broadcasts from other apps. Older versions use the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(stateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(stateReceiver, intentFilter);
            }
            initialized = true;
        }
    }

    /**
     * 添加下载任务,节约内存,只有在下载过或正在下载的内容才会被缓存
     */
    private void addDownloadTask(String downloadUrl, String appName, String pkgName,
            boolean autoDown) {
        synchronized (downloadBeans) {
            // The first call for a URL wins. A later call with other names or autoDown true
            // changes neither the bean nor autoDownloadUrls, so it cannot turn on a notification
            // afterwards.
            if (downloadBeans.containsKey(downloadUrl)) {
                return;
            }
            ZhikeDownloadBean downloadBean = new ZhikeDownloadBean(downloadUrl, appName, pkgName);
            downloadBeans.put(downloadUrl, downloadBean);
            if (autoDown) {
                autoDownloadUrls.add(downloadUrl);
            }
        }
        // Reached only for a new URL, because a duplicate returns inside the lock.
        DownloadPkgRecorder.getInstance().addDownloadPkgName(pkgName, downloadUrl);
    }

    /**
     * Takes the package name before the app name and forwards them in the other overload's order.
     * autoDown false means no progress notification.
     */
    public void download(String url, String pkgName, String appName) {
        download(url, appName, pkgName, false);
    }

    /**
     * The task is added and the listeners registered before anything starts, so the first events
     * for this URL already find its bean.
     */
    public void download(String url, String appName, String pkgName, boolean autoDown) {
        LogUtils.logi(null,"start download pkbName : " + pkgName + ", url : " + url);
        addDownloadTask(url, appName, pkgName, autoDown);
        registerListeners();
        // Three outcomes in order: an installed package is launched, an unfinished download is
        // started, and a finished file is handed to the installer.
        if (ProcessUtils.isAppInstall(context, pkgName)) {
            ProcessUtils.launchApp(context, pkgName);
            downloadStatistics("点击广告打开应用", pkgName);
        } else if (!DownloadHelper.isDownloadFinish(url)) {
            DownloadHelper.getIns(context).download(url, appName, false);
            ToastUtils.makeText(context, "已开始下载", Toast.LENGTH_SHORT).show();
        } else {
            // Finished file: the installer is opened, and the install reminder gets the same path.
            File file = new File(DownloadHelper.getDownloadPath(url));
            ProcessUtils.gotoInstall(context, file);
            installStatistics("点击广告开始安装", pkgName);

            //记录安装日志
            InstallAppData installAppData = new InstallAppData();
            installAppData.setAdSource("commonad");
            installAppData.setPackageName(pkgName);
            installAppData.setFilePath(DownloadHelper.getDownloadPath(url));
            InstallReminderManager.getInstance().scan(installAppData);
        }
    }

    /**
     * 预下载
     *
     * @param list  下载列表
     * @param limit 允许的最大下载数量，list的size如果大于limit，将会过滤掉超过limit的元素，只有在过滤结果为0
     *              的时候，预下载才不会被执行
     */
    //预下载-过滤了已经安装的、还有已经开始下载
    public void preDownload(List<PreDownloadItem> list, int limit) {
        // Items kept for downloading, in list order.
        List<PreDownloadItem> currentDownload = new ArrayList<>();
        StringBuilder all = new StringBuilder();
        StringBuilder currentDownloadName = new StringBuilder();
        for (PreDownloadItem item : list) {
            all.append("pkgName : ").append(item.getMPackageName()).append(";;;;");
            // An item is skipped once limit items are kept, or when its URL is already cached in
            // downloadBeans, its package is installed, or its file is finished. Example: limit 2
            // with A installed, then B, C and D keeps B and C. A limit of zero or less keeps
            // nothing.
            if (currentDownload.size() >= limit
                    || downloadBeans.containsKey(item.getMUrl())
                    || ProcessUtils.isAppInstall(context, item.getMPackageName())
                    || DownloadHelper.isDownloadFinish(item.getMUrl())) {
                LogUtils.logw(null, "skip download name : " + item.getMPackageName());
                continue;
            }

            currentDownload.add(item);
            currentDownloadName.append("pkgName : ").append(item.getMPackageName())
                    .append("url : ").append(item.getMUrl())
                    .append("===============");
        }
        LogUtils.logw(null, "preDownload count limit : " + limit + " , all list: " + all.toString());
        // 防止空集合
        if (currentDownload.size() == 0) {
            LogUtils.logw(null, "empty preDownload list after filter and return");
            return;
        }
        LogUtils.logi(null, "preDownload list size : " + currentDownload.size() + " after filter : " + currentDownloadName.toString());
        // One listener object drives the whole chain. Each finish reports the result for the
        // current index, advances it, and starts the next item with this same listener, so only
        // one pre-download runs at a time.
        DownloadTask.FinishListener finishListener = new DownloadTask.FinishListener() {
            // Position in currentDownload of the task that is running; it starts at 0 to match the
            // first item started below.
            private int index = 0;

            @Override
            public void over(DownloadTask task) {
                // Detaches from the finished task before the same listener is handed to the next
                // one.
                task.removeFinishListener(this);
                task.setListener(null);
                // A non-null TAG_ERROR tag marks failure. The chain continues to the next item
                // either way.
                if (task.getTag(DownloadTask.TAG_ERROR) != null){
                    LogUtils.loge(null, "preDownload index : " + index + " fail : name " + task.getTag() + " , path : " + task.getPath());


                    PreDownloadItem item = currentDownload.get(index);
                    preDownloadStatistics("下载失败", item);

                }else {
                    LogUtils.logi(null,"preDownload index : " + index + " success : name " + task.getTag() +" , path : " + task.getPath());

                    PreDownloadItem item = currentDownload.get(index);
                    preDownloadStatistics("下载完成", item);
                }
                // 该次结束, 继续下一个
                index++;
                if (index < currentDownload.size()) {
                    PreDownloadItem item = currentDownload.get(index);
                    LogUtils.logi(null,"start preDownload index " + index + " : pkg " + item.getMPackageName() +" , url : " + item.getMUrl());
                    preDownloadStatistics("开始下载", item);
                    DownloadHelper.getIns(context)
                            .preDownload(item.getMUrl(), item.getMPackageName(), this);
                } else {
                    LogUtils.logi(null,"preDownload index success : " + index + " and finish download list");
                }
            }
        };
        // currentDownload holds at least one item here, because the empty case returned above.
        PreDownloadItem preDownloadItem = currentDownload.get(0);
        LogUtils.logi(null,"start preDownload index 0 : pkg " + preDownloadItem.getMPackageName() +" , url : " + preDownloadItem.getMUrl());
        DownloadHelper.getIns(context)
                .preDownload(preDownloadItem.getMUrl(), preDownloadItem.getMPackageName(),
                        finishListener);
    }

    /**
     * Called from a native ad click. A later plan for the same package replaces the earlier one.
     */
    public void recordDownloadInfo(String packageName, AdPlanDto adPlanDto) {
        planInfoMap.put(packageName, adPlanDto);
    }

    /**
     * Returns true, and sends a successful-install statistic, only for packages with a recorded
     * plan.
     */
    public boolean handleAppInstall(String packageName) {
        AdPlanDto adPlanDto = planInfoMap.get(packageName);
        if (adPlanDto != null) {
            installStatistics("安装成功", packageName);
            return true;
        }
        return false;
    }

    /**
     * Builds the event from the plan's resource id and material fields, but sends it only when the
     * plan carries OriginAdInfo. Any exception is swallowed.
     */
    public void installStatistics(String action, String packageName
    ) {
        AdPlanDto adPlanDto = planInfoMap.get(packageName);
        if (adPlanDto == null) {
            return;
        }
        try {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("adInstallState", action);
            objectMap.put("commonAdResourceId", adPlanDto.getResourceId());

            MaterialDto materialDto = adPlanDto.getMaterialDto();
            if (materialDto != null) {
                objectMap.put("materialButton", materialDto.getButton());
                objectMap.put("materialDetail", materialDto.getDetail());
                objectMap.put("materialIcon", materialDto.getIcons());
                objectMap.put("materialId", materialDto.getId());
                objectMap.put("materialImage", materialDto.getImage());
                objectMap.put("materialLabel", materialDto.getLabel());
            }

            OriginAdInfo originAdInfo = adPlanDto.getOriginAdInfo();
            if (originAdInfo != null) {
                AdStatistics.getInstance(context)
                        .adInstall(originAdInfo.getAdPlacement(),
                                originAdInfo.getAdSource(), originAdInfo.getAd_source_id(),
                                originAdInfo.getAd_style(), objectMap);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Same shape as installStatistics, but keyed by adDownState and sent as a download event.
     */
    public void downloadStatistics(String action,
            String packageName) {
        AdPlanDto adPlanDto = planInfoMap.get(packageName);
        if (adPlanDto == null) {
            return;
        }

        try {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("adDownState", action);
            objectMap.put("commonAdResourceId", adPlanDto.getResourceId());

            MaterialDto materialDto = adPlanDto.getMaterialDto();
            if (materialDto != null) {
                objectMap.put("materialButton", materialDto.getButton());
                objectMap.put("materialDetail", materialDto.getDetail());
                objectMap.put("materialIcon", materialDto.getIcons());
                objectMap.put("materialId", materialDto.getId());
                objectMap.put("materialImage", materialDto.getImage());
                objectMap.put("materialLabel", materialDto.getLabel());
            }

            OriginAdInfo originAdInfo = adPlanDto.getOriginAdInfo();
            if (originAdInfo != null) {
                AdStatistics.getInstance(context)
                        .adDownload(originAdInfo.getAdPlacement(),
                                originAdInfo.getAdSource(), originAdInfo.getAd_source_id(),
                                originAdInfo.getAd_style(), objectMap);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Needs no recorded plan: ids and package come straight from the PreDownloadItem.
     */
    public void preDownloadStatistics(String state, PreDownloadItem item) {
        try {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("adDownState", state);
            objectMap.put("ad_app_pkg_name", item.getMPackageName());
            AdStatistics.getInstance(context)
                    .adPreDownload(item.getId(), item.getResourceId(),
                            item.getTypeId(), objectMap);
        } catch (Exception ignore) {
        }
    }
}
