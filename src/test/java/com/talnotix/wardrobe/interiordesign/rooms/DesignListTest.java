/*
 * Robolectric tests of the design list screen, which fetches the category named in its intent.
 * They check the two-column grid, the not-found text for an empty category, and the server-error
 * toast when the call fails or returns no body. They also check that a refresh replaces the grid's
 * adapter and that the banner on each of four screens follows Constents.internetAvailable.
 */
package com.talnotix.wardrobe.interiordesign.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnotix.wardrobe.interiordesign.rooms.activities.DesignDetailActivity;
import com.talnotix.wardrobe.interiordesign.rooms.activities.DesignListActivity;
import com.talnotix.wardrobe.interiordesign.rooms.activities.FavouriteActivity;
import com.talnotix.wardrobe.interiordesign.rooms.activities.FavouriteDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

import stubserver.StubServer;

public class DesignListTest extends ScreenTestBase {

    private static DesignListActivity open(String category) {
        Intent intent = new Intent().putExtra("category", category);
        return Robolectric.buildActivity(DesignListActivity.class, intent).setup().get();
    }

    @Test
    public void gridShowsThePostedCategorysDesignsAndSwipeFetchesAgain() throws Exception {
        goOffline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.latest_design_btn).performClick();
        DesignListActivity activity = next(home);
        // The home button passes its category, and the screen uses it as its title.
        assertEquals("Latest Designs", ((TextView) activity.findViewById(R.id.tv_design_name)).getText().toString());

        RecyclerView grid = activity.findViewById(R.id.rcy_design);
        // The data arrives asynchronously, so the test waits for both the adapter and both
        // laid-out items.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_not_found).getVisibility());
        View item = grid.getChildAt(1);
        // The item's progress bar hides once its image has loaded.
        waitFor(() -> item.findViewById(R.id.progressbar_design_rcy).getVisibility() == View.GONE);

        RecyclerView.Adapter<?> first = grid.getAdapter();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_design);
        // Calls the registered refresh listener directly, as a swipe would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Each fetch installs a new adapter, so a changed reference shows the second answer has
        // arrived.
        waitFor(() -> grid.getAdapter() != first);
        assertNotSame(first, grid.getAdapter());
        assertEquals(2, grid.getAdapter().getItemCount());
        // The loading dialog opened by the refresh must be closed once the answer is handled.
        assertFalse(loading.isShowing());
    }

    @Test
    public void emptyCategoryShowsNotFound() throws Exception {
        DesignListActivity activity = open("No Designs");
        RecyclerView grid = activity.findViewById(R.id.rcy_design);
        // Even with no designs an adapter is set, which marks the answer as handled.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_not_found).getVisibility());
    }

    @Test
    public void failedCallOrAnAnswerWithoutBodyShowsServerError() throws Exception {
        // With the server stopped the call itself fails.
        server.stop(0);
        open("AI Designs");
        waitFor(() -> "Communication server error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clears the first toast so the next wait can only be met by the second failure.
        ShadowToast.reset();
        // Restarted on the same port over a data folder that does not exist, so the call gets an
        // answer without a usable body.
        server = StubServer.start(PORT, Paths.get("no-such-data"));
        open("AI Designs");
        waitFor(() -> "Communication server error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerShowsOnlineOnEachScreenAndStaysHiddenOffline() {
        Class<?>[] screens = {DesignListActivity.class, DesignDetailActivity.class,
                FavouriteActivity.class, FavouriteDetailActivity.class};
        for (boolean online : new boolean[]{true, false}) {
            // Each screen reads the static flag when it is created, so the flag is set before the
            // screens are built.
            Constents.internetAvailable = online;
            for (Class<?> screen : screens) {
                // The category extra is needed by the list screen; the test builds all four
                // screens with the same intent.
                Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class),
                        new Intent().putExtra("category", "AI Designs")).setup().get();
                // Runs the work the screen posted while setting up its banner before visibility is
                // checked.
                ShadowLooper.idleMainLooper();
                assertEquals(online ? View.VISIBLE : View.GONE,
                        activity.findViewById(R.id.layout_banner_ads).getVisibility());
                assertEquals(online ? View.GONE : View.VISIBLE,
                        activity.findViewById(R.id.tv_loading_ads).getVisibility());
                assertEquals(online ? View.VISIBLE : View.GONE,
                        activity.findViewById(R.id.banner_ad_main).getVisibility());
            }
        }
    }
}
