/*
 * Prints what a first start reaches instead of asserting it. It starts the server, mounts the sd
 * card, launches the welcome and passes 1500 ms. It then follows to the next activity and waits
 * until that screen shows its font grid or its error view.
 */
package pj.fontmarket;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the stand-in server, then the app from its launcher intent in Robolectric,
 * as a device would start it. Prints the screen that is reached.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server at " + AppHost.server().baseUrl());
        AppHost.mountSdCard();
        Activity welcome = AppHost.launch();
        AppHost.pass(1500);
        Activity screen = AppHost.follow(welcome);
        GridView grid = screen.findViewById(R.id.act_online_gridView);
        View error = screen.findViewById(R.id.act_online_errorMode);
        // Either view ends the wait, so an unreachable server still finishes with the error text
        // printed.
        AppHost.waitFor("the online tab's fonts", () -> grid.getVisibility() == View.VISIBLE
                || error.getVisibility() == View.VISIBLE);
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("title: "
                + ((TextView) screen.findViewById(R.id.titlebar_nameTxt)).getText());
        if (error.getVisibility() == View.VISIBLE) {
            System.out.println("error view: " + ((TextView) error).getText());
        }
        // getChildCount counts only the item views laid out, while getCount is the adapter's
        // total, so a line can read font 1 of 20 with fewer lines printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("font " + (i + 1) + " of " + grid.getCount() + ": " + ((TextView) grid
                    .getChildAt(i).findViewById(R.id.act_online_item_nameTxt)).getText());
        }
    }
}
