/*
 * Follows font 3 from its detail screen through download and flash. The first tap on the download
 * button downloads the package, and the test waits until the state text changes. The second tap
 * opens ActFlashPkg for "hkshaonv". When the reboot offer appears, four things must hold: the wake
 * lock is held, the progress text shows the executing status, the flashed DroidSansFallback.ttf
 * equals stubs/font.ttf, and the server has received one flash report. Confirming the reboot keeps
 * the dialog up, gives the reboot-failed toast and leaves "reboot" in toolbox.log.
 */
package pj.fontmarket.pkg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import pj.fontmarket.AppHost;
import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;
import pj.fontmarket.detail.ActFontDetail;
import pj.fontmarket.storage.StoragePaths;
import stubs.FontMarketServer;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    @Test
    public void downloadedFontIsFlashedReportedAndRebootAsked() throws Exception {
        FontMarketServer server = AppHost.server();
        AppHost.mountSdCard();
        AppHost.registerSystemSpace();
        SoftApplication app = (SoftApplication) RuntimeEnvironment.getApplication();
        Activity detail = AppHost.start(new Intent(app, ActFontDetail.class).putExtra("intent_font_id", 3L));
        View button = detail.findViewById(R.id.act_fontDetail_downloadBtn);
        TextView state = detail.findViewById(R.id.view_downloadBtn_stateTxt);
        AppHost.waitFor("the detail", () -> button.isShown());
        button.performClick();
        AppHost.waitFor("the download", () -> state.getText().toString().equals("刷入字体"));

        button.performClick();
        Activity flash = AppHost.follow(detail);
        assertEquals("hkshaonv", flash.getIntent().getStringExtra(ActFlashPkg.dataExtraKey));
        AppHost.waitFor("the reboot offer", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reboot_confirmBtn) != null);
        // The wake lock is held from the flash screen's start through the flash.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(flash.getString(R.string.act_flashPkg_status_excuting),
                ((TextView) flash.findViewById(R.id.act_flashPkg_progressTxt)).getText().toString());
        // stubs/font.ttf is the file the server sends for every font package, so the flashed font
        // must equal it byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/font.ttf")),
                Files.readAllBytes(Paths.get(StoragePaths.appDir, "fonts", "DroidSansFallback.ttf")));
        // The server records a query as a flash report whenever it carries pkgname.
        AppHost.waitFor("the flash report", () -> server.flashReports.size() == 1);
        assertEquals("hkshaonv", server.flashReports.get(0).get("pkgname"));

        Dialog reboot = ShadowDialog.getLatestDialog();
        reboot.findViewById(R.id.dialog_reboot_confirmBtn).performClick();
        // The reboot is expected to fail here, so the dialog stays showing after confirm.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String failed = flash.getString(R.string.dialog_reboot_rebootFail);
        AppHost.waitFor("the reboot to fail", () -> failed.equals(AppHost.lastToast()));
        assertTrue(Files.readString(new File(app.getFilesDir(), "toolbox.log").toPath())
                .contains("reboot"));
    }
}
