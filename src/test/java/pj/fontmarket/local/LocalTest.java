/*
 * Checks the Local tab from start to finish. With nothing stored, the tab shows its no-data view.
 * After font 3 is downloaded from its detail screen, the grid lists exactly that one font, and
 * tapping the font opens a screen for font id 3. A long press offers deletion: cancel keeps the
 * package file, and confirm removes it, finishes the tab and leaves a screen that shows the
 * no-data view with no rows in the download store.
 */
package pj.fontmarket.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import framework.download.DownloadTask;
import framework.download.DownloadType;
import framework.storage.DownloadStore;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pj.fontmarket.AppHost;
import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;
import pj.fontmarket.detail.ActFontDetail;

@RunWith(RobolectricTestRunner.class)
public class LocalTest {

    private static Activity openLocal(SoftApplication app) {
        return AppHost.start(new Intent(app, ActLocal.class));
    }

    @Test
    public void listsOpensAndDeletesStoredFonts() throws Exception {
        AppHost.server();
        AppHost.mountSdCard();
        SoftApplication app = (SoftApplication) RuntimeEnvironment.getApplication();
        assertEquals(View.VISIBLE, openLocal(app).findViewById(R.id.act_local_noDataMode).getVisibility());

        // A font downloaded from its detail.
        Activity detail = AppHost.start(new Intent(app, ActFontDetail.class).putExtra("intent_font_id", 3L));
        View button = detail.findViewById(R.id.act_fontDetail_downloadBtn);
        AppHost.waitFor("the detail", () -> button.isShown());
        button.performClick();
        DownloadTask font = app.getDownloadService().findTask(3, DownloadType.Font);
        // The Local screen is opened only once the task is among the completed tasks, so the grid
        // can be expected to hold one row.
        AppHost.waitFor("the download", () -> app.getDownloadService().getCompletedTasks().contains(font));

        Activity local = openLocal(app);
        GridView grid = local.findViewById(R.id.act_local_gridView);
        assertEquals(1, grid.getCount());
        AppHost.waitFor("the preview", () -> app.getEngine().getBitmap(font.iconUrl) != null);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity opened = AppHost.follow(local);
        assertEquals(3L, opened.getIntent().getLongExtra("intent_font_id", -1));

        // A long press is simulated by calling the grid's long-click listener for item 0 directly.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_delete_cancelBtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(font.savePath).exists());

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_confirmBtn).performClick();
        assertFalse(new File(font.savePath).exists());
        AppHost.pass(200);
        assertTrue(local.isFinishing());
        Activity reloaded = AppHost.follow(local);
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.act_local_noDataMode).getVisibility());
        // A thread-safe list, because waitFor polls it while the queryAll callback may add to it
        // from another thread.
        List<Object> rows = new CopyOnWriteArrayList<>();
        DownloadStore.getInstance(app).queryAll(rows::add);
        AppHost.waitFor("the stored rows", () -> !rows.isEmpty());
        // The callback hands over its result as one list, so an empty first entry means the delete
        // also cleared the stored rows.
        assertTrue(((List<?>) rows.get(0)).isEmpty());
    }
}
