package pj.fontmarket.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import framework.download.DownloadState;
import framework.download.DownloadTask;
import framework.download.DownloadType;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import pj.fontmarket.AppHost;
import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;
import pj.fontmarket.local.ActLocal;
import pj.fontmarket.storage.StoragePaths;
import stubs.FontMarketServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Returns only once the data view shows, so the download button reflects the loaded font.
     */
    private static Activity openDetail(long fontId) {
        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                ActFontDetail.class).putExtra("intent_font_id", fontId));
        AppHost.waitFor("the detail", () -> detail.findViewById(R.id.act_fontdetail_dataMode)
                .getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * The button's label is the visible download state, such as 下载中 while loading and 已暂停 when
     * paused.
     */
    private static String button(Activity detail) {
        return ((TextView) detail.findViewById(R.id.view_downloadBtn_stateTxt)).getText().toString();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void downloadPausesResumesCompletesAndIsKept() throws Exception {
        FontMarketServer server = AppHost.server();
        SoftApplication app = (SoftApplication) RuntimeEnvironment.getApplication();
        Activity detail = openDetail(3);
        View button = detail.findViewById(R.id.act_fontDetail_downloadBtn);
        // The sd card is not mounted yet, so this tap only shows the sd card error toast.
        button.performClick();
        assertEquals(detail.getString(R.string.act_fontDetail_error_sdcard), AppHost.lastToast());

        AppHost.mountSdCard();
        // A 30 ms delay per chunk keeps the download running long enough to see progress and to
        // pause it.
        server.chunkDelay = 30;
        button.performClick();
        // The waits below read this task's fields while the download changes them.
        DownloadTask task = app.getDownloadService().findTask(3, DownloadType.Font);
        AppHost.waitFor("progress", () -> task.sizeLoaded > 0 && button(detail).equals("下载中"));
        // The notification id is the task's hashCode; FLAG_NO_CLEAR keeps it from being cleared
        // while loading.
        Notification progress = notifications().getNotification(task.hashCode());
        assertNotNull(progress);
        assertTrue((progress.flags & Notification.FLAG_NO_CLEAR) != 0);

        // A tap on the same button while loading pauses the download.
        button.performClick();
        AppHost.waitFor("the pause", () -> button(detail).equals("已暂停"));
        assertEquals(DownloadState.Pause, task.state);
        // Pausing removes the progress notification for the same id.
        assertNull(notifications().getNotification(task.hashCode()));
        long loaded = task.sizeLoaded;
        // A loaded size below the full size proves the pause came before the end.
        assertTrue(loaded < task.size);

        // The delay is cleared so the resumed part finishes quickly.
        server.chunkDelay = 0;
        button.performClick();
        AppHost.waitFor("the end", () -> button(detail).equals("刷入字体"));
        // Index 1 is the second package request, the resume; after 40960 bytes it would read
        // bytes=40960-.
        assertEquals("bytes=" + loaded + "-", server.packageRanges.get(1));
        assertEquals(DownloadState.Complete, task.state);
        assertEquals(StoragePaths.appDir + "hkshaonv.lv", task.savePath);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/font.ttf")),
                Files.readAllBytes(Paths.get(task.savePath)));
        // FLAG_AUTO_CANCEL on the same id marks the finished notification, which a tap then
        // dismisses.
        AppHost.waitFor("the done notification", () -> (notifications()
                .getNotification(task.hashCode()).flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Started again, the app knows the font from its store.
        AppHost.restartProcess();
        // A fresh detail after the restart must know the font is complete from the store alone.
        assertEquals("刷入字体", button(openDetail(3)));
        Activity local = AppHost.start(new Intent(app, ActLocal.class));
        GridView grid = local.findViewById(R.id.act_local_gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Only the font just downloaded is listed.
        assertEquals(1, grid.getCount());
        assertEquals("华康少女文字", ((TextView) grid.getChildAt(0)
                .findViewById(R.id.act_online_item_nameTxt)).getText().toString());
    }

    @Test
    public void wrongMd5EndsInError() throws Exception {
        FontMarketServer server = AppHost.server();
        SoftApplication app = (SoftApplication) RuntimeEnvironment.getApplication();
        AppHost.mountSdCard();
        Activity detail = openDetail(5);
        // The package changes on the server after its md5 was given.
        server.fontFile = Paths.get("stubs/flash.sh");
        // Put back in finally so a failing wait still leaves the real font for the other tests.
        try {
            detail.findViewById(R.id.act_fontDetail_downloadBtn).performClick();
            AppHost.waitFor("the failure", () -> button(detail).equals("下载失败"));
        } finally {
            server.fontFile = Paths.get("stubs/font.ttf");
        }
        // The failed task is no longer held in memory after the error.
        assertNull(app.getDownloadService().findTask(5, DownloadType.Font));
        // Not in memory, the failed task is left as it was stored.
        app.getDownloadService().remove(5, DownloadType.Font);

        // Started again, the app counts the failed download as stored, not as completed.
        assertEquals(DownloadState.Error, AppHost.restartProcess().getDownloadService()
                .findTask(5, DownloadType.Font).state);
        // Whatever the completed list holds, it must not include font 5.
        for (Object font : app.getDownloadService().getCompletedTasks()) {
            assertNotEquals(5, ((DownloadTask) font).id);
        }
    }
}
