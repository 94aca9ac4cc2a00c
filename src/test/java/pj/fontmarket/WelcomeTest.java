package pj.fontmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pj.fontmarket.online.ActOnline;
import pj.fontmarket.welcome.ActWelcome;
import stubs.FontMarketServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void launcherReportsLaunchTakesOffersAndOpensOnlineTab() throws Exception {
        FontMarketServer server = AppHost.server();
        SoftApplication app = (SoftApplication) RuntimeEnvironment.getApplication();

        Activity welcome = AppHost.launch();
        assertTrue(welcome instanceof ActWelcome);
        // The launch report, the More offer and the update offer are the same request.
        AppHost.waitFor("the first run's reports", () -> server.launches.size() == 3
                && app.getMoreState() != null);
        // The flag is read with a default of true, so false proves the app wrote it.
        assertFalse(app.getPreferences().getBoolean("_isFirstRun", true));
        assertEquals("屏独", app.getMoreState().name);
        assertEquals(server.url() + "/apk/phone.apk", app.getMoreState().downloadUrl);

        // 1400 ms is still short of the welcome's delay; the next 100 ms crosses it.
        AppHost.pass(1400);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        AppHost.pass(100);
        assertTrue(welcome.isFinishing());
        Activity online = AppHost.follow(welcome);
        assertTrue(online instanceof ActOnline);
        // The update offer taken at the start opens on the Online tab.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The confirm button tells the update dialog apart from any other dialog.
        assertTrue(update.findViewById(R.id.dialog_update_confirmBtn) != null);

        // A later run reports again.
        AppHost.launch();
        // Six in all: each run makes the same three requests.
        AppHost.waitFor("the later run's reports", () -> server.launches.size() == 6);
    }
}
