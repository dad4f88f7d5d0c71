package com.obraren.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obraren.standin.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import unnamed.AdWorker;

/**
 * Test help: the stand-in server, and waiting for work on other threads while the main looper runs.
 */
public final class Await {

    /**
     * Tests call this before any request that must reach the StandInServer.
     */
    public static StandInServer server() throws IOException {
        return StandInServer.start();
    }

    /**
     * ARouter keeps the Application of its one init(); point it at this test's Application, whose
     * started activities the test reads.
     */
    public static void routerUsesThisApplication() throws ReflectiveOperationException {
        // Writes _ARouter's static mContext by reflection. The field name must match the
        // library's.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** Whether the AdWorker in that field of the page is still loading: its flag, which a finished load clears. */
    public static boolean adLoading(Object page, String workerField) {
        // Reads the private loading flag of AdWorker by reflection. A renamed field fails the test
        // with an AssertionError.
        try {
            Field worker = page.getClass().getDeclaredField(workerField);
            Field loading = AdWorker.class.getDeclaredField("loading");
            worker.setAccessible(true);
            loading.setAccessible(true);
            return ((AtomicBoolean) loading.get(worker.get(page))).get();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls for up to 10 s, running the main looper before each check so that main-thread
     * callbacks can make the condition true.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Idles once before the first check, so until(() -> true) still runs the queued
        // main-thread work.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // The real sleep gives background threads time. Looper time is not moved forward.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
