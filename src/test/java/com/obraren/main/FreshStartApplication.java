package com.obraren.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import unnamed.AccountService;
import unnamed.AppAdSettings;
import unnamed.SceneAdConfigManager;
import unnamed.AttributionManager;
import unnamed.AccountLoginManager;
import unnamed.PrivacyManager;
import unnamed.ReportSdk;

/**
 * The app's start as in a new process (the tests' Application, robolectric.properties): starts the stand-in server
 * and points the server setting at it, drops the singletons' state an earlier test left, then runs MainApplication.
 */
public class FreshStartApplication extends MainApplication {

    @Override
    public void onCreate() {
        try {
            // Started before MainApplication runs, so the start's requests reach it.
            Await.server();
            // as the installer does, the permissions the manifest asks for are granted (Robolectric grants none)
            shadowOf(this).grantPermissions(getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            // Singletons keep their state across tests in one JVM. Clearing their instance fields
            // makes each start build them anew.
            for (Class<?> type : new Class<?>[]{AttributionManager.class, PrivacyManager.class, AccountService.class}) {
                set(type, "instance", null, null);
            }
            set(AppAdSettings.class, "oaid", AppAdSettings.getInstance(), null);
            set(ReportSdk.class, "initParams", null, null);
            ((Map<?, ?>) field(SceneAdConfigManager.class, "globalConfigByType").get(SceneAdConfigManager.getInstance())).clear();
        } catch (IOException | ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        AccountLoginManager.onDestroy();
        // Sticky events outlive a test. Removing them keeps AppInfoRefreshEvent checks from
        // finding an old one.
        EventBus.getDefault().removeAllStickyEvents();
        // Runs last, after every reset.
        super.onCreate();
    }

    /**
     * owner is null for static fields.
     */
    private static void set(Class<?> type, String name, Object owner, Object value) throws ReflectiveOperationException {
        field(type, name).set(owner, value);
    }

    private static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
