/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): a native ad made from its slot. Registering its
 * views reports it shown; a tap on a click view reports a click, on a creative view a creative click. Its image is
 * one picture at an address made from the code id; a code id starting with "video" makes a video ad (image mode 5)
 * with no image. It opens a landing page (interaction type 3). A code id starting
 * with "download" makes an app-download ad (interaction type 4): its first tap downloads the app's file from the
 * stand-in server's download service (download/app.apk?app=CODE_ID) into the app's download folder, telling the
 * download listener on the main thread as the network's SDK does: active as it starts and with its bytes so far after
 * each chunk, then finished (or failed), with the file's path as its file name.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import unnamed.AppConfig;

public class TTNativeAd {

    private final String codeId;
    private TTAppDownloadListener downloadListener;
    private boolean downloadStarted;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);

        default void onAdCreativeClick(View view, TTNativeAd ad) {
        }
    }

    TTNativeAd(AdSlot slot) {
        this.codeId = slot.getCodeId();
    }

    public String getTitle() {
        return "示例广告 " + codeId;
    }

    public String getDescription() {
        return "广告代码位 " + codeId;
    }

    /** No icon: the stand-in's ads show only their image. */
    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return codeId.startsWith("video") ? Collections.emptyList()
                : Collections.singletonList(new TTImage("https://ad.example/" + codeId + ".png"));
    }

    /** The network's "广告" mark: a small grey block. */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public int getInteractionType() {
        return codeId.startsWith("download") ? 4 : 3;
    }

    /** A large image (3), or a video (5). */
    public int getImageMode() {
        return codeId.startsWith("video") ? 5 : 3;
    }

    /** Download ads report their download here. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                listener.onAdClicked(v, this);
                downloadOnClick(v.getContext());
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> {
                listener.onAdCreativeClick(v, this);
                downloadOnClick(v.getContext());
            });
        }
        // Shown is reported here as soon as the views are registered; the network's SDK reports it
        // when the ad comes into sight.
        listener.onAdShow(this);
    }

    private void downloadOnClick(Context context) {
        if (getInteractionType() != 4 || downloadStarted) {
            return;
        }
        downloadStarted = true;
        String path = new File(context.getFilesDir(), "download/" + codeId + ".apk").getPath();
        String appName = "示例应用 " + codeId;
        new Thread(() -> {
            File temp = new File(path + ".tmp");
            long total = 0;
            long current = 0;
            tell(l -> l.onDownloadActive(0, 0, path, appName));
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        AppConfig.getServerHost() + "download/app.apk?app=" + codeId).openConnection();
                total = connection.getContentLengthLong();
                temp.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        long totalBytes = total;
                        long currBytes = current;
                        tell(l -> l.onDownloadActive(totalBytes, currBytes, path, appName));
                    }
                }
                if (!temp.renameTo(new File(path))) {
                    throw new IOException("cannot move " + temp + " to " + path);
                }
                long totalBytes = total;
                tell(l -> l.onDownloadFinished(totalBytes, path, appName));
            } catch (IOException e) {
                long totalBytes = total;
                long currBytes = current;
                tell(l -> l.onDownloadFailed(totalBytes, currBytes, path, appName));
            }
        }, "tt-download").start();
    }

    /** Tells the download listener on the main thread, where the ad has one. */
    private void tell(Consumer<TTAppDownloadListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (downloadListener != null) {
                call.accept(downloadListener);
            }
        });
    }
}
