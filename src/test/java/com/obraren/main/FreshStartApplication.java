package com.obraren.main;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import unnamed.AccountService;
import unnamed.AdConfigManager2;
import unnamed.AttributionManager;
import unnamed.LoginManager2;
import unnamed.PrivacyManager;

/**
 * The app's start as in a new process: drops the singletons' state an earlier test left, then runs MainApplication.
 */
public class FreshStartApplication extends MainApplication {

    @Override
    public void onCreate() {
        try {
            for (Class<?> type : new Class<?>[]{AttributionManager.class, PrivacyManager.class, AccountService.class}) {
                set(type, "instance", null, null);
            }
            set(AdConfigManager2.class, "oaid", AdConfigManager2.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        LoginManager2.onDestory();
        EventBus.getDefault().removeAllStickyEvents();
        super.onCreate();
    }

    private static void set(Class<?> type, String name, Object owner, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
