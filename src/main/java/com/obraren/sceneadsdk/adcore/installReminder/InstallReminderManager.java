package com.obraren.sceneadsdk.adcore.installReminder;

import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the apps ads are downloading, whose install the user is reminded of.
 */
public class InstallReminderManager {

    private static final InstallReminderManager INSTANCE = new InstallReminderManager();

    private final List<InstallAppData> scanned = new CopyOnWriteArrayList<>();

    public static InstallReminderManager getInstance() {
        return INSTANCE;
    }

    public void scan(InstallAppData installAppData) {
        scanned.add(installAppData);
    }
}
