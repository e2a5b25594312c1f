/*
 * Robolectric tests of the favourites screens, seeded with rows saved straight through RoomDao.
 * They check that the grid lists rows newest first and reloads on resume, and that a tap opens the
 * favourite detail pager on that page. They also check that unfavouriting there deletes only that
 * design and closes the screen, that download and share work as on the design detail screen, and
 * that grid taps wait for a loaded interstitial or go on when it fails.
 */
package com.talnotix.wardrobe.interiordesign.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talnotix.wardrobe.interiordesign.rooms.activities.DesignListActivity;
import com.talnotix.wardrobe.interiordesign.rooms.activities.FavouriteActivity;
import com.talnotix.wardrobe.interiordesign.rooms.activities.FavouriteDetailActivity;
import com.talnotix.wardrobe.interiordesign.rooms.room.FavouriteDesign;
import com.talnotix.wardrobe.interiordesign.rooms.room.RoomDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class FavouriteTest extends ScreenTestBase {

    private static RoomDao saveDesigns(String... ids) {
        RoomDao dao = roomDao();
        for (String id : ids) {
            // ID 0 lets the table assign a new key. Id "5", for example, stores image SERVER +
            // "designs/design5.png".
            dao.saveDesign(new FavouriteDesign(0, id, "AI Designs", SERVER + "designs/design" + id + ".png"));
        }
        return dao;
    }

    private static ActivityController<FavouriteActivity> openFromHome() {
        goOffline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.favourite_design_btn).performClick();
        // Checks the home button's intent targets FavouriteActivity, then builds the screen from
        // that same intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FavouriteActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FavouriteActivity.class, intent).setup();
    }

    @Test
    public void favouritesShowNewestFirstReloadOnResumeAndOpenTheTappedPage() throws Exception {
        saveDesigns("1", "2", "5");
        ActivityController<FavouriteActivity> controller = openFromHome();
        FavouriteActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.rcy_favourite_design);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());

        saveDesigns("6");
        // The row for design 6 is saved while the screen is open; pausing and resuming must reload
        // it, giving 4 items.
        controller.pause().resume();
        assertEquals(4, grid.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        // Tapping position 1 must open the detail pager on page 1.
        grid.getChildAt(1).performClick();
        FavouriteDetailActivity detail = next(activity);
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager_design)).getCurrentItem());
        // Saved in the order 1, 2, 5, 6, so newest first gives 6, 5, 2, 1.
        String[] newestFirst = {"6", "5", "2", "1"};
        for (int i = 0; i < newestFirst.length; i++) {
            assertEquals(newestFirst[i], Constents.favouriteDesignList.get(i).getDesignId());
        }
    }

    @Test
    public void noFavouritesShowsNotFound() throws Exception {
        FavouriteActivity activity = openFromHome().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rcy_favourite_design).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_not_found).getVisibility());
    }

    @Test
    public void unfavouritingDeletesTheRowAndLeaves() throws Exception {
        RoomDao dao = saveDesigns("1", "2");
        FavouriteActivity activity = openFromHome().get();
        ((RecyclerView) activity.findViewById(R.id.rcy_favourite_design)).getChildAt(1).performClick();
        FavouriteDetailActivity detail = next(activity);
        assertEquals("Unfavourite", DesignDetailTest.status(detail));

        detail.findViewById(R.id.layout_favourite).performClick();
        // Only design 1 is deleted; design 2 stays saved.
        assertFalse(dao.is_design_exist("1"));
        assertTrue(dao.is_design_exist("2"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void favouriteDetailDownloadsAndSharesThePageInView() throws Exception {
        // Newest first puts design 4 at position 0 and design 3 at position 1, so the tap below
        // shows DESIGN_3.
        saveDesigns("3", "4");
        DesignDetailTest.grantStorage();
        ActivityController<FavouriteActivity> list = Robolectric.buildActivity(FavouriteActivity.class).setup();
        ((RecyclerView) list.get().findViewById(R.id.rcy_favourite_design)).getChildAt(1).performClick();
        FavouriteDetailActivity detail = next(list.get());
        detail.findViewById(R.id.layout_share).performClick();
        ShadowLooper.idleMainLooper();
        DesignDetailTest.completeDownload(detail, DesignDetailTest.DESIGN_3, DownloadManager.STATUS_FAILED);
        // The failed download starts no share; the successful one that follows does.
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.layout_share).performClick();
        ShadowLooper.idleMainLooper();
        DesignDetailTest.completeDownload(detail, DesignDetailTest.DESIGN_3, DownloadManager.STATUS_SUCCESSFUL);
        DesignDetailTest.assertShared(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void gridTapsWaitForTheLoadedInterstitialOrGoOnWhenItFails() throws Exception {
        saveDesigns("1");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Activity[] screens = {
                Robolectric.buildActivity(DesignListActivity.class,
                        new Intent().putExtra("category", "AI Designs")).setup().get(),
                Robolectric.buildActivity(FavouriteActivity.class).setup().get()};
        int[] grids = {R.id.rcy_design, R.id.rcy_favourite_design};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = screens[i];
            RecyclerView grid = screen.findViewById(grids[i]);
            // Reset on each pass so the count below reflects only this screen's tap.
            Constents.adsCount = 0;
            // Pausing and resuming home loads the interstitial that the wait below looks for.
            home.pause().resume();
            waitFor(() -> Constents.orignalInterstitialAd != null && grid.getChildCount() > 0);
            grid.getChildAt(0).performClick();
            // With an ad ready, the tap shows the dialog and starts nothing yet.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(screen).getNextStartedActivity());
            // After two seconds of main-looper time the dialog is gone, the tapped position 0 has
            // been passed on, and one ad has been counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("position", -1));
            assertEquals(1, Constents.adsCount);

            Constents.adsCount = 0;
            // With the ad from failingAd in place, the tap must still lead to the next screen.
            Constents.orignalInterstitialAd = failingAd();
            grid.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Navigation still goes on, with the same position 0.
            assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("position", -1));
        }
    }
}
