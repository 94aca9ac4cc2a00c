/*
 * Tests how ActFlashPkg fails, plus one cancel. Each case copies the given bytes to hkshaonv.lv
 * under StoragePaths.appDir, opens the flash screen for "hkshaonv", waits for the expected toast,
 * and checks that the screen is finishing. The cases differ in whether the sd card is mounted,
 * whether system space is registered, whether the server is reachable, and whether the package
 * bytes match. The last case cancels the reboot offer after a flash that succeeds.
 */
package pj.fontmarket.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pj.fontmarket.AppHost;
import pj.fontmarket.R;
import pj.fontmarket.storage.StoragePaths;
import stubs.FontMarketServer;

/** The flash screen's failures, each ending in its toast with the screen closed, and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class FlashErrorTest {

    /** Opens the flash screen on a package already on the sd card, holding the given bytes. */
    private static Activity flash(Path packageBytes) throws Exception {
        AppHost.server();
        Path pkg = Paths.get(StoragePaths.appDir, "hkshaonv.lv");
        Files.createDirectories(pkg.getParent());
        // REPLACE_EXISTING lets each test overwrite a package left behind by an earlier one.
        Files.copy(packageBytes, pkg, StandardCopyOption.REPLACE_EXISTING);
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ActFlashPkg.class)
                .putExtra(ActFlashPkg.dataExtraKey, "hkshaonv"));
    }

    private static void assertClosedWith(Activity flash, int message) {
        String text = flash.getString(message);
        AppHost.waitFor(text, () -> text.equals(AppHost.lastToast()));
        assertTrue(flash.isFinishing());
    }

    @Test
    public void noSdCard() throws Exception {
        AppHost.registerSystemSpace();
        assertClosedWith(flash(Paths.get("stubs/font.ttf")), R.string.act_flashPkg_status_noSDCard);
    }

    @Test
    public void tooLittleSpaceOnSystem() throws Exception {
        AppHost.mountSdCard();
        // The sd card is mounted, but registerSystemSpace is not called; this case expects the
        // excuteFail_font toast.
        assertClosedWith(flash(Paths.get("stubs/font.ttf")), R.string.act_flashPkg_status_excuteFail_font);
    }

    @Test
    public void serverUnreachable() throws Exception {
        AppHost.mountSdCard();
        AppHost.registerSystemSpace();
        FontMarketServer server = AppHost.server();
        int port = URI.create(server.url()).getPort();
        server.stop();
        try {
            assertClosedWith(flash(Paths.get("stubs/font.ttf")), R.string.act_flashPkg_status_netError);
        } finally {
            server.start(port);
        }
    }

    @Test
    public void changedPackage() throws Exception {
        AppHost.mountSdCard();
        AppHost.registerSystemSpace();
        // The package holds flash.sh's bytes, whose MD5 differs from the res_md5 the server takes
        // from font.ttf; this case expects the same netError toast as an unreachable server.
        assertClosedWith(flash(Paths.get("stubs/flash.sh")), R.string.act_flashPkg_status_netError);
    }

    @Test
    public void cancelledRebootClosesTheScreen() throws Exception {
        AppHost.mountSdCard();
        AppHost.registerSystemSpace();
        Activity flash = flash(Paths.get("stubs/font.ttf"));
        // Checks for the cancel button itself, because before the flash ends the latest dialog may
        // be a different one.
        AppHost.waitFor("the reboot offer", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reboot_cancelBtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reboot_cancelBtn).performClick();
        assertTrue(flash.isFinishing());
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }
}
