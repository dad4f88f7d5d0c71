package com.obraren.main;

import java.lang.reflect.Field;

import unnamed.AttributionManager;
import unnamed.PrivacyManager;

/**
 * The app's start as in a new process: drops the SDK singletons an earlier test left, then runs MainApplication.
 */
public class FreshStartApplication extends MainApplication {

    @Override
    public void onCreate() {
        try {
            for (Class<?> type : new Class<?>[]{AttributionManager.class, PrivacyManager.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
