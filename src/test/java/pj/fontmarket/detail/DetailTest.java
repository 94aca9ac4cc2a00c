package pj.fontmarket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pj.fontmarket.AppHost;
import pj.fontmarket.R;
import pj.fontmarket.online.ActOnline;
import stubs.FontMarketServer;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * A view of another type fails the cast and the test.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedFontShowsItsDetail() throws Exception {
        AppHost.server();
        // Started directly, skipping the welcome; only the server has to be up for the grid to
        // load.
        Activity online = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ActOnline.class));
        GridView grid = online.findViewById(R.id.act_online_gridView);
        AppHost.waitFor("the first page", () -> grid.getVisibility() == View.VISIBLE);
        // Latest first: the newest font is 造字工房尚雅 (id 26, 黑体).
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity detail = AppHost.follow(online);
        assertTrue(detail instanceof ActFontDetail);
        AppHost.waitFor("the detail", () -> detail.findViewById(R.id.act_fontdetail_dataMode)
                .getVisibility() == View.VISIBLE);
        assertEquals("造字工房尚雅", text(detail, R.id.act_fontDetail_fontNameTxt));
        assertEquals("类型：黑体", text(detail, R.id.act_fontDetail_fontTypeTxt));
        assertEquals("247.5KB", text(detail, R.id.act_fontDetail_fontSizeTxt));
        assertEquals("下载", text(detail, R.id.view_downloadBtn_stateTxt));
        Gallery gallery = detail.findViewById(R.id.act_fontDetail_gallery);
        assertEquals(3, gallery.getCount());
        // With three previews the gallery opens on the last one, position 2, and the matching
        // third dot is checked.
        assertEquals(2, gallery.getSelectedItemPosition());
        RadioGroup dots = detail.findViewById(R.id.act_fontDetail_groupView);
        assertEquals(dots.getChildAt(2).getId(), dots.getCheckedRadioButtonId());

        // Only back closes the detail.
        detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(detail.isFinishing());
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void fontWithoutPreviewsShowsItsDetail() throws Exception {
        FontMarketServer server = AppHost.server();
        // The server is shared by every test in the JVM, so this change must be undone.
        server.detailImages = 0;
        try {
            // Opened as the Local tab opens it, with no preview given.
            Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                    ActFontDetail.class).putExtra("intent_font_id", 3L));
            AppHost.waitFor("the detail", () -> detail.findViewById(R.id.act_fontdetail_dataMode)
                    .getVisibility() == View.VISIBLE);
            assertEquals("华康少女文字", text(detail, R.id.act_fontDetail_fontNameTxt));
            // No previews gives an empty gallery, not the error view.
            assertEquals(0, ((Gallery) detail.findViewById(R.id.act_fontDetail_gallery)).getCount());
        } finally {
            // Put back even on failure, so the other tests still get three previews.
            server.detailImages = 3;
        }
    }

    @Test
    public void failedLoadRetriesOnTap() throws Exception {
        FontMarketServer server = AppHost.server();
        // The port is kept so the restarted server answers at the url the app already uses.
        int port = URI.create(server.url()).getPort();
        // With the server stopped, the detail's load fails and the error view shows.
        server.stop();
        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                ActFontDetail.class).putExtra("intent_font_id", 3L));
        View error = detail.findViewById(R.id.act_fontDetail_errorMode);
        AppHost.waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);

        server.start(port);
        // The tap starts the load again; the test then expects the error view gone and the data
        // shown.
        error.performClick();
        AppHost.waitFor("the detail", () -> detail.findViewById(R.id.act_fontdetail_dataMode)
                .getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("华康少女文字", text(detail, R.id.act_fontDetail_fontNameTxt));
    }
}
