/*
 * Tests the bottom bar and the exit flow. tap clicks a bar button, then checks that the old screen
 * finishes and that the next screen is the expected tab, with its image loaded from the checked
 * drawable. The test walks Online, Local, More and back to Online. A detail screen is then left
 * stopped with a slowed download running. A back press on Online shows ExitDialog: cancel leaves
 * everything running, while confirm marks the app as exiting, finishes Online and pauses the
 * download. Bringing the detail screen back afterwards makes it finish.
 */
package pj.fontmarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import framework.download.DownloadState;
import framework.download.DownloadTask;
import framework.download.DownloadType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pj.fontmarket.AppHost;
import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;
import pj.fontmarket.detail.ActFontDetail;
import pj.fontmarket.local.ActLocal;
import pj.fontmarket.more.ActMore;
import pj.fontmarket.online.ActOnline;
import stubs.FontMarketServer;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /** Taps a tab of the bottom bar and gives the tab it opens, whose image shows it checked. */
    private static Activity tap(Activity from, int button, Class<?> tab, int img, int checked) {
        from.findViewById(button).performClick();
        assertTrue(from.isFinishing());
        Activity next = AppHost.follow(from);
        assertEquals(tab, next.getClass());
        // getCreatedFromResId gives the resource id the drawable was loaded from, which is how the
        // checked image is told apart from the unchecked one.
        assertEquals(checked, shadowOf(((ImageView) next.findViewById(img)).getDrawable())
                .getCreatedFromResId());
        return next;
    }

    @Test
    public void bottomBarSwitchesTabsAndBackExits() throws Exception {
        FontMarketServer server = AppHost.server();
        AppHost.mountSdCard();
        SoftApplication app = (SoftApplication) RuntimeEnvironment.getApplication();
        Activity online = AppHost.reachOnlineTab();
        Activity local = tap(online, R.id.bottombar_localBtn, ActLocal.class,
                R.id.bottombar_localBtnImg, R.drawable.bottombar_local_checked);
        Activity more = tap(local, R.id.bottombar_moreBtn, ActMore.class,
                R.id.bottombar_moreBtnImg, R.drawable.bottombar_more_checked);
        online = tap(more, R.id.bottombar_onlineBtn, ActOnline.class,
                R.id.bottombar_onlineBtnImg, R.drawable.bottombar_online_checked);

        // A screen left behind with a download running.
        server.chunkDelay = 50;
        ActivityController<ActFontDetail> detail = Robolectric.buildActivity(ActFontDetail.class,
                new Intent(app, ActFontDetail.class).putExtra("intent_font_id", 3L)).setup();
        View button = detail.get().findViewById(R.id.act_fontDetail_downloadBtn);
        AppHost.waitFor("the detail", button::isShown);
        button.performClick();
        DownloadTask task = app.getDownloadService().findTask(3, DownloadType.Font);
        // A sizeLoaded above 0 shows the download has begun before the screen is paused and
        // stopped.
        AppHost.waitFor("the download", () -> task.sizeLoaded > 0);
        detail.pause().stop();

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        online.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        exit.findViewById(R.id.dialog_exit_cancelBtn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(online.isFinishing() || app.isExiting());

        online.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_confirmBtn).performClick();
        assertTrue(app.isExiting());
        assertTrue(online.isFinishing());
        // Confirming the exit is expected to pause the running download, so the test waits for its
        // state to reach Pause.
        AppHost.waitFor("the paused download", () -> task.state == DownloadState.Pause);
        server.chunkDelay = 0;
        // Restarting and resuming the stopped detail screen after the app began exiting must make
        // that screen finish.
        detail.restart().resume();
        assertTrue(detail.get().isFinishing());
    }
}
