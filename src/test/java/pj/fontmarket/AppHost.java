package pj.fontmarket;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import framework.download.DownloadManager;
import framework.download2.TaskDispatcher;
import framework.download2.ValidateTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.FontMarketServer;

/**
 * The host's part, done as a device would: the stand-in server with the app's setting pointed at
 * it, the sd card, starting activities from their intents, and the main looper run while the
 * app's background threads work.
 */
public final class AppHost {

    /**
     * Static, so every test class in the JVM shares one server and its port.
     */
    private static FontMarketServer server;

    private AppHost() {
    }

    /** Starts the stand-in server once for this JVM and points fontmarket.api at it. */
    public static FontMarketServer server() throws IOException {
        if (server == null) {
            server = new FontMarketServer(Paths.get("stubs"));
            server.start(0);
            // The property takes whatever base url the started server reports, so tests need no
            // fixed port.
            System.setProperty("fontmarket.api", server.baseUrl());
        }
        return server;
    }

    public static void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Gives /system 200 MB of free space, as a device would have. */
    public static void registerSystemSpace() {
        // 51200 free blocks out of 100000 at the shadow's 4096-byte block size gives 209,715,200
        // bytes.
        ShadowStatFs.registerStats("/system", 100000, 51200, 51200);
    }

    /** Starts the activity of the manifest's launcher intent; the application is already up. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must be explicit; an
            // implicit one has no component.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            // setup takes the activity through create, start, postCreate, resume and visible, as a
            // device would before a test touches it.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app from its launcher, lets the welcome's answers arrive and its delay pass, and
     * starts the Online tab that it opens.
     */
    public static Activity reachOnlineTab() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The probe goes to the server root; only its arrival matters, not its body or result.
        String server = server().url();
        Activity welcome = launch();
        // Fetches run one at a time in order, so this one ends after the welcome's.
        AtomicBoolean fetched = new AtomicBoolean();
        TaskDispatcher.getInstance().execute(
                new ValidateTask(app, server + "/", (body, result) -> fetched.set(true)));
        waitFor("the welcome's fetches", fetched::get);
        // WelcomeTest shows the welcome starts nothing at 1400 ms and its next activity by 1500
        // ms.
        pass(1500);
        return follow(welcome);
    }

    /** Starts the activity that the given one asked for last. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            // fail throws, so start is never reached with a null intent.
            fail(from.getClass().getSimpleName() + " started nothing");
        }
        return start(next);
    }

    /** Lets the given time pass on the main looper. */
    public static void pass(long millis) {
        // idleFor moves the paused looper's clock forward and runs what falls due; it does not
        // wait for background threads.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, failing after 30 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, because background threads run in real time while the
        // looper's clock moves only when idled.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Each round delivers the results that background threads posted to the main thread
            // since the last round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep gives background threads time between checks; 20 ms rounds allow
                // about 1500 checks within 30 s.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the application again on what its process stored, as after the process ended: the
     * download manager, the one holder of the app's memory of downloads, is built anew.
     */
    public static SoftApplication restartProcess() throws ReflectiveOperationException {
        // Clearing the static instance drops the downloads held in memory, so after onCreate the
        // app knows only what was stored.
        Field manager = DownloadManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        SoftApplication app = (SoftApplication) RuntimeEnvironment.getApplication();
        // onCreate runs again on the same application object; no new one is built.
        app.onCreate();
        return app;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
