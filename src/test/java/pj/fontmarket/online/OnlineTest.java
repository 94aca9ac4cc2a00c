/*
 * Tests the Online tab against the test server. The first page reached from the welcome screen
 * must list the same fonts, in the same order, as the server's page 1 with orderby 2, and every
 * visible preview must end up in the image engine. A preview whose cache file is deleted must be
 * fetched and cached again when displayed. Scrolling to the end loads page 2, and the all and rank
 * buttons replace the list with the orderby 1 and orderby 3 pages. A second test starts with the
 * server down, expects the error view, and after a restart on the same port a tap on that view
 * loads the first page.
 */
package pj.fontmarket.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import framework.util.DefaultUrlHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pj.fontmarket.AppHost;
import pj.fontmarket.R;
import pj.fontmarket.SoftApplication;
import stubs.FontMarketServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    /** The font names of a page as the server sends it. */
    private static List<String> serverPage(FontMarketServer server, int page, int orderby)
            throws Exception {
        // Asks the server directly with the page size of 12 that the tab's lists are checked
        // against. The server sorts orderby 2 by the catalog's fourth column descending, orderby 3
        // by its fifth column as a number descending, and leaves any other value in file order.
        try (InputStream in = new URL(server.baseUrl() + "?page=" + page + "&pagesize=12&orderby="
                + orderby).openStream()) {
            JSONArray fonts = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("result");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < fonts.length(); i++) {
                // The server URL-encodes names inside the JSON, so they are decoded before being
                // compared with FontItem names.
                names.add(URLDecoder.decode(fonts.getJSONObject(i).getString("font_name"), "UTF-8"));
            }
            return names;
        }
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((FontItem) item).fontName);
        }
        return names;
    }

    @Test
    public void sortsPagesAndPreviews() throws Exception {
        FontMarketServer server = AppHost.server();
        SoftApplication app = (SoftApplication) RuntimeEnvironment.getApplication();
        AppHost.mountSdCard();
        android.app.Activity welcome = AppHost.launch();
        // Gives the welcome screen 1.5 s to move on before the Online tab is followed.
        AppHost.pass(1500);
        ActOnline online = (ActOnline) AppHost.follow(welcome);
        GridView grid = online.findViewById(R.id.act_online_gridView);
        AppHost.waitFor("the first page", () -> grid.getVisibility() == View.VISIBLE);
        assertEquals(serverPage(server, 1, 2), names(online.latestFonts));
        for (int i = 0; i < grid.getChildCount(); i++) {
            String preview = ((FontItem) online.latestFonts.get(i)).previewUrl;
            AppHost.waitFor("preview " + i, () -> app.getEngine().getBitmap(preview) != null);
        }
        // A preview gone from the cache is fetched again when shown.
        String first = ((FontItem) online.latestFonts.get(0)).previewUrl;
        // The cache file is named by DefaultUrlHelper.toSafeName of the preview URL, so deleting
        // it removes only that preview from the disk cache.
        File cached = new File(app.getCacheDir(), DefaultUrlHelper.getInstance().toSafeName(first));
        assertTrue(cached.delete());
        ImageView view = new ImageView(app);
        view.setTag(first);
        app.getEngine().display(first, view, app);
        AppHost.waitFor("the preview again", () -> view.getDrawable() != null);
        assertTrue(cached.exists());

        // Index 11 is the last item of the 12-item first page; reaching it is expected to load
        // page 2, which brings the list to 24 items, with indexes 12 to 23 coming from the
        // server's page 2.
        grid.setSelection(11);
        AppHost.waitFor("the second page", () -> online.latestFonts.size() == 24);
        assertEquals(serverPage(server, 2, 2), names(online.latestFonts.subList(12, 24)));
        assertEquals(24, grid.getAdapter().getCount());

        online.findViewById(R.id.act_online_sortAllBtn).performClick();
        AppHost.waitFor("all fonts", () -> online.allFonts.size() == 12 && grid.getAdapter().getCount() == 12);
        assertEquals(serverPage(server, 1, 1), names(online.allFonts));
        online.findViewById(R.id.act_online_sortRankBtn).performClick();
        AppHost.waitFor("fonts by rank", () -> online.rankFonts.size() == 12);
        assertEquals(serverPage(server, 1, 3), names(online.rankFonts));
    }

    @Test
    public void errorViewRetriesOnTap() throws Exception {
        FontMarketServer server = AppHost.server();
        // The port is kept so that, after the stop, the server can return at the same address.
        int port = URI.create(server.url()).getPort();
        server.stop();
        ActOnline online = (ActOnline) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), ActOnline.class));
        View error = online.findViewById(R.id.act_online_errorMode);
        AppHost.waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);

        server.start(port);
        error.performClick();
        GridView grid = online.findViewById(R.id.act_online_gridView);
        AppHost.waitFor("the first page", () -> grid.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        assertNotNull(grid.getAdapter());
        assertEquals(12, online.latestFonts.size());
    }
}
