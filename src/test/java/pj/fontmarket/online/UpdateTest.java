/*
 * Tests the update offer that UpdateDialog shows on the Online tab. With an sd card mounted,
 * confirming the offer opens a download dialog. When the download completes, the install intent
 * must name the saved APK, and the APK's bytes must match the server's. Two back presses cancel
 * the download, a stopped server gives the network toast, and a missing sd card gives only the
 * sd-card toast. Cancel closes the offer without opening another dialog, and no offer appears when
 * the server's newest version is 1.
 */
package pj.fontmarket.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pj.fontmarket.AppHost;
import pj.fontmarket.R;
import pj.fontmarket.storage.StoragePaths;
import stubs.FontMarketServer;

/** The update offer: its download and install, and the ways it ends otherwise. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** Confirms the update offer that the Online tab shows, and gives the dialog that follows. */
    private static Dialog confirmOffer(Activity online) {
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof UpdateDialog && offer.isShowing());
        offer.findViewById(R.id.dialog_update_confirmBtn).performClick();
        assertFalse(offer.isShowing());
        // Returns whatever dialog ShadowDialog saw last: the download dialog in the normal case,
        // or the offer itself when no new dialog opened.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmedUpdateDownloadsAndOpensInstaller() throws Exception {
        FontMarketServer server = AppHost.server();
        AppHost.mountSdCard();
        Activity online = AppHost.reachOnlineTab();
        Dialog download = confirmOffer(online);
        AppHost.waitFor("the installer", () -> shadowOf(online).peekNextStartedActivity() != null);
        Intent install = shadowOf(online).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + StoragePaths.updateApkPath, install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(download.isShowing());
        // The server's APK is 256 × 1024 = 262144 bytes, which is 0.25 MB and is expected to read
        // 0.3MB on both sides once complete.
        assertEquals("0.3MB/0.3MB", text(download, R.id.dialog_download_sizeTxt));
        assertEquals("100%", text(download, R.id.dialog_download_percentageTxt));
        try (InputStream in = new URL(server.url() + "/apk/update.apk").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get(StoragePaths.updateApkPath)));
        }
    }

    @Test
    public void twoBacksCancelTheDownload() throws Exception {
        FontMarketServer server = AppHost.server();
        AppHost.mountSdCard();
        Activity online = AppHost.reachOnlineTab();
        // With 50 ms after each 4 KB, the 256 KB APK takes 64 chunks and so at least 3.2 s,
        // leaving time for the back presses; the finally resets the delay to 0.
        server.chunkDelay = 50;
        try {
            Dialog download = confirmOffer(online);
            // Waits until the percentage shows anything, so the download is under way before the
            // first back press.
            AppHost.waitFor("progress", () -> !text(download, R.id.dialog_download_percentageTxt).isEmpty());
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            download.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // One back press alone leaves the dialog up; only the second one cancels.
            assertTrue(download.isShowing());
            download.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            String interrupted = online.getString(R.string.dialog_download_error_interrupt);
            AppHost.waitFor("the cancel", () -> interrupted.equals(AppHost.lastToast()));
            assertFalse(download.isShowing());
            assertFalse(new File(StoragePaths.updateApkPath).exists());
            assertNull(shadowOf(online).getNextStartedActivity());
        } finally {
            server.chunkDelay = 0;
        }
    }

    @Test
    public void serverErrorGivesNetworkToast() throws Exception {
        FontMarketServer server = AppHost.server();
        AppHost.mountSdCard();
        Activity online = AppHost.reachOnlineTab();
        int port = URI.create(server.url()).getPort();
        // The server stops only after the offer is showing, so only the APK download meets the
        // closed port; the finally restarts it on the same port.
        server.stop();
        try {
            confirmOffer(online);
            String network = online.getString(R.string.dialog_download_error_network);
            AppHost.waitFor("the failure", () -> network.equals(AppHost.lastToast()));
        } finally {
            server.start(port);
        }
    }

    @Test
    public void noSdCardGivesItsToast() throws Exception {
        Activity online = AppHost.reachOnlineTab();
        Dialog after = confirmOffer(online);
        // Without an sd card no download dialog opens, so the latest dialog is still the offer.
        assertTrue(after instanceof UpdateDialog);
        assertEquals(online.getString(R.string.dialog_update_error_sdcard), AppHost.lastToast());
    }

    @Test
    public void cancelClosesTheOffer() throws Exception {
        Activity online = AppHost.reachOnlineTab();
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.dialog_update_cancelBtn).performClick();
        assertFalse(offer.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == offer);
    }

    @Test
    public void noOfferWithoutNewerVersion() throws Exception {
        FontMarketServer server = AppHost.server();
        // The server adds the "url" field only when the reported version is below newestVersion,
        // so 1 removes the offer; the finally restores the field's initial value of 2.
        server.newestVersion = 1;
        try {
            AppHost.reachOnlineTab();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.newestVersion = 2;
        }
    }
}
