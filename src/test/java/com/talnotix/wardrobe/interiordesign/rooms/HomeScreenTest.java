package com.talnotix.wardrobe.interiordesign.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.talnotix.wardrobe.interiordesign.rooms.activities.DesignListActivity;
import com.talnotix.wardrobe.interiordesign.rooms.activities.FavouriteActivity;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;

import stubserver.StubServer;

public class HomeScreenTest extends ScreenTestBase {

    /**
     * setup() takes the activity through create, start, resume and visible, so each test gets it
     * in the state a launch leaves it.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ViewPager slider(MainActivity activity) {
        return (ViewPager) ((SliderView) activity.findViewById(R.id.image_sliderView)).getChildAt(0);
    }

    @Test
    public void sliderShowsAPagePerServerImageAndCyclesByItself() throws Exception {
        MainActivity activity = start();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf((AlertDialog) loading).getTitle());
        ViewPager pager = slider(activity);
        waitFor(() -> pager.getAdapter() != null);
        // The stub server lists one image per file of its data folder's slider directory, so three
        // pages mean three files were served.
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(loading.isShowing());
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void sliderReportsAFailedCallOrAnAnswerWithoutBody() throws Exception {
        server.stop(0);
        start();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> "Communication server error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());

        // Cleared so that the next wait cannot pass on the toast left by the first case.
        ShadowToast.reset();
        // Second case: a data folder that does not exist makes slider.php throw
        // NoSuchFileException, so the server answers 404 with no body.
        server = StubServer.start(PORT, Paths.get("no-such-data"));
        start();
        Dialog again = ShadowDialog.getLatestDialog();
        waitFor(() -> "Communication server error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isShowing());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        // Offline, no interstitial is loaded (see startRequestsNoAdsOffline), so each click is
        // expected to start its screen at once rather than after an ad.
        goOffline();
        MainActivity activity = start();
        int[] buttons = {R.id.ai_design_btn, R.id.all_design_btn, R.id.latest_design_btn};
        String[] categories = {"AI Designs", "All Designs", "Latest Designs"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round reads only the
            // intent of its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(DesignListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(categories[i], intent.getStringExtra("category"));
        }
        activity.findViewById(R.id.favourite_design_btn).performClick();
        assertEquals(FavouriteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitPopupWithTheNativeAd() throws Exception {
        MainActivity activity = start();
        waitFor(() -> Constents.nativeAd != null);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("popup_exit");
        assertTrue(popup.getDialog().isShowing());
        TextView template = popup.getDialog().findViewById(R.id.nativeAd_exit_popup);
        assertEquals(View.VISIBLE, template.getVisibility());
        assertEquals("Ad", template.getText().toString());

        popup.getDialog().findViewById(R.id.tv_no_exit_app_popup).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("popup_exit"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void interstitialShowsBeforeNavigationThenCountsClicksUntilItWrapsAndOneThatFailsStillNavigates() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitFor(() -> Constents.orignalInterstitialAd != null);
        activity.findViewById(R.id.all_design_btn).performClick();
        // With an ad loaded, a click is expected to show a loading dialog and hold navigation
        // back, so no activity has started yet.
        Dialog adLoading = ShadowDialog.getLatestDialog();
        assertTrue(adLoading.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After 2 s of idling, the dialog is expected to be gone and the screen open, with one
        // click counted and the used ad cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(adLoading.isShowing());
        assertEquals("All Designs", shadowOf(activity).getNextStartedActivity().getStringExtra("category"));
        assertEquals(1, Constents.adsCount);
        assertNull(Constents.orignalInterstitialAd);

        controller.pause().resume();
        waitFor(() -> Constents.orignalInterstitialAd != null);
        // Setting the counter to adsClick puts the next click at the limit: it opens its screen
        // straight away, wraps the counter to 0 and leaves the ad unused.
        Constents.adsCount = Constents.adsClick;
        activity.findViewById(R.id.ai_design_btn).performClick();
        assertEquals("AI Designs", shadowOf(activity).getNextStartedActivity().getStringExtra("category"));
        assertEquals(0, Constents.adsCount);
        assertNotNull(Constents.orignalInterstitialAd);

        // failingAd reports a failure to show at once; the click must still open its screen, keep
        // the counter at 0 and leave adsRequestPermission true.
        Constents.orignalInterstitialAd = failingAd();
        activity.findViewById(R.id.latest_design_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Latest Designs", shadowOf(activity).getNextStartedActivity().getStringExtra("category"));
        assertEquals(0, Constents.adsCount);
        assertTrue(Constents.adsRequestPermission);
    }

    @Test
    public void startRequestsAdsOnlineOnceAndAgainAfterUse() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Constents.internetAvailable);
        waitFor(() -> Constents.orignalInterstitialAd != null && Constents.nativeAd != null);
        // Once both ads arrive, both request flags are expected to be false, so a resume alone
        // does not ask again, as the next step checks.
        assertFalse(Constents.adsRequestPermission);
        assertFalse(Constents.nativeAdsRequest);

        Constents.orignalInterstitialAd = null;
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNull(Constents.orignalInterstitialAd);

        // Raising the flag is what makes the next resume load an interstitial again.
        Constents.adsRequestPermission = true;
        controller.pause().resume();
        waitFor(() -> Constents.orignalInterstitialAd != null);
    }

    @Test
    public void startRequestsNoAdsOffline() {
        goOffline();
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(Constents.internetAvailable);
        assertNull(Constents.orignalInterstitialAd);
        assertNull(Constents.nativeAd);
        assertTrue(Constents.adsRequestPermission && Constents.nativeAdsRequest);
    }
}
