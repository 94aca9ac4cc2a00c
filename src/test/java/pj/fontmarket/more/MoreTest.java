/*
 * Tests the More tab's helper buttons. When no helper package is installed, the root and flash
 * buttons open GreenBeanDialog and the phone button opens PhoneDownloadDialog. Confirming either
 * dialog downloads an APK from the test server and fires an ACTION_VIEW install intent for the
 * saved file, whose bytes must match what the server serves. When both helper packages are
 * installed, the same buttons start the helpers through am commands instead, which the test reads
 * back from target/am.log, and no download dialog appears.
 */
package pj.fontmarket.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;

import framework.download2.HttpHelper;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pj.fontmarket.AppHost;
import pj.fontmarket.R;
import pj.fontmarket.storage.StoragePaths;
import stubs.FontMarketServer;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Deleted before use, so the line count reflects only the starts made in the current test.
     */
    private static final Path AM_LOG = Paths.get("target/am.log");

    private static Activity openMore() {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ActMore.class));
    }

    /** Confirms the latest dialog, waits for the download it starts, and gives the install intent. */
    private static Intent confirmAndInstall(Activity more, int confirmBtn) {
        ShadowDialog.getLatestDialog().findViewById(confirmBtn).performClick();
        // Peeking waits without consuming; getNextStartedActivity then takes the intent off the
        // queue, so later checks see only newer starts.
        AppHost.waitFor("the installer", () -> shadowOf(more).peekNextStartedActivity() != null);
        Intent install = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        return install;
    }

    private static void assertServed(FontMarketServer server, String path, String file) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            // Fetches the path from the server again and compares those bytes with the file the
            // app saved, so a truncated or mismatched download fails here.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get(file)));
        }
    }

    @Test
    public void missingHelperIsDownloadedFromItsAddress() throws Exception {
        FontMarketServer server = AppHost.server();
        // Points Java's plain-HTTP proxy at the test server, so requests for the helper APK's
        // fixed address arrive there; the server chooses its reply by path alone, so the host in
        // that address does not matter.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(server.url()).getPort()));
        AppHost.mountSdCard();
        Activity more = openMore();
        // Each of the three buttons must open a GreenBeanDialog while the helper is missing; each
        // dialog is dismissed so the next check sees a fresh one.
        for (int button : new int[] {R.id.act_more_rootBtn, R.id.act_more_flashRomBtn, R.id.act_more_flashBootBtn}) {
            more.findViewById(button).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof GreenBeanDialog && dialog.isShowing());
            dialog.dismiss();
        }
        more.findViewById(R.id.act_more_rootBtn).performClick();
        Intent install = confirmAndInstall(more, R.id.dialog_downloadGreenBean_confirmBtn);
        assertEquals("file://" + StoragePaths.lvdouApkPath, install.getDataString());
        assertServed(server, "/soft/lvdou/lvdou3110_font3110_1.apk", StoragePaths.lvdouApkPath);

        // On the mobile network the system proxy carries secure addresses as well.
        ConnectivityManager network = (ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(ConnectivityManager.TYPE_MOBILE, network.getActiveNetworkInfo().getType());
        assertNotNull(HttpHelper.getInstance(more).open("https://127.0.0.1/"));
    }

    @Test
    public void phoneButtonFollowsTheOfferAndDownloadsThePhoneApp() throws Exception {
        FontMarketServer server = AppHost.server();
        AppHost.mountSdCard();
        // Until the Online tab has been reached, the phone button stays gone; the server's launch
        // reply is what carries the phone app's downurl, /apk/phone.apk.
        assertEquals(View.GONE, openMore().findViewById(R.id.act_more_flashPhoneBtn).getVisibility());

        AppHost.reachOnlineTab();
        Activity more = openMore();
        more.findViewById(R.id.act_more_flashPhoneBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneDownloadDialog);
        Intent install = confirmAndInstall(more, R.id.dialog_downloadPhone_confirmBtn);
        assertEquals("file://" + StoragePaths.lvphoneApkPath, install.getDataString());
        assertServed(server, "/apk/phone.apk", StoragePaths.lvphoneApkPath);
    }

    @Test
    public void installedHelpersStartThroughAm() throws Exception {
        // Registers both packages with the shadow package manager, so the app finds the helpers
        // installed and the buttons skip the download dialogs.
        for (String name : new String[] {"pj.ishuaji", "com.mungbean"}) {
            PackageInfo helper = new PackageInfo();
            helper.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(helper);
        }
        Files.deleteIfExists(AM_LOG);
        AppHost.reachOnlineTab();
        Activity more = openMore();
        more.findViewById(R.id.act_more_flashBootBtn).performClick();
        more.findViewById(R.id.act_more_flashPhoneBtn).performClick();
        // The wait ends once the log holds exactly two lines, one for each started helper.
        AppHost.waitFor("both starts", () -> Files.exists(AM_LOG) && lines() == 2);
        String log = Files.readString(AM_LOG);
        assertTrue(log.contains("start -n pj.ishuaji/.actSplash.ActSplash\n"));
        assertTrue(log.contains("start -n com.mungbean/.SplashActivity\n"));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(
                d -> d instanceof GreenBeanDialog || d instanceof PhoneDownloadDialog));
    }

    /**
     * Gives 0 when the log cannot be read yet, so the polling condition simply stays false until
     * it can.
     */
    private static long lines() {
        try {
            return Files.lines(AM_LOG).count();
        } catch (java.io.IOException e) {
            return 0;
        }
    }
}
