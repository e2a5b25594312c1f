/*
 * Robolectric tests of the design detail screen, reached by tapping the All Designs grid that
 * lists designs 3 and 4 from SERVER. They drive the favourite label and toggle against Room,
 * download and share through DownloadManager requests completed by hand-sent broadcasts, a refused
 * storage permission, a download cancelled from its notification, and setting the wallpaper.
 * completeDownload, grantStorage, status and assertShared are also used by FavouriteTest, so their
 * checks hold for both detail screens.
 */
package com.talnotix.wardrobe.interiordesign.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.karumi.dexter.DexterActivity;
import com.talnotix.wardrobe.interiordesign.rooms.activities.DesignDetailActivity;
import com.talnotix.wardrobe.interiordesign.rooms.activities.DesignListActivity;
import com.talnotix.wardrobe.interiordesign.rooms.activities.FavouriteActivity;
import com.talnotix.wardrobe.interiordesign.rooms.room.FavouriteDesign;
import com.talnotix.wardrobe.interiordesign.rooms.room.RoomDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class DesignDetailTest extends ScreenTestBase {
    /**
     * Image of the first All Designs item, so openDetail(0) always shows this design.
     */
    static final String DESIGN_3 = SERVER + "designs/design3.png";

    /** Opens the "All Designs" list (designs 3 and 4) and taps its item at position. */
    static DesignDetailActivity openDetail(int position) throws Exception {
        DesignListActivity list = Robolectric.buildActivity(DesignListActivity.class,
                new Intent().putExtra("category", "All Designs")).setup().get();
        RecyclerView grid = list.findViewById(R.id.rcy_design);
        // The list arrives asynchronously, so the tap waits until both items are laid out.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(position).performClick();
        return next(list);
    }

    static String status(Activity activity) {
        // The label names the action a tap will take. It reads "Unfavourite" while the design in
        // view has a saved row and "Favourite" otherwise.
        return ((TextView) activity.findViewById(R.id.tv_status)).getText().toString();
    }

    /**
     * Grants storage, with the public folders inside external storage as on a device, and drops
     * FileProvider's roots kept from an earlier test's storage.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The external storage root is set to the parent of the public folders, so Download sits
        // inside external storage. FileProvider and DownloadManager destinations then resolve
        // within it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps its path roots per authority in this static cache. If they were left
        // from an earlier test, content URIs would be mapped against that test's directories.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    static File savedFile(String name) {
        // Same folder the screen downloads into; completeDownload checks the request destination
        // ends in Download/Cupboard Designs.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Cupboard Designs/" + name);
    }

    static void saveFile(String name) throws IOException {
        // mkdirs returns false once the folder exists, so each test can save only one file this
        // way.
        assertTrue(savedFile(name).getParentFile().mkdirs());
        assertTrue(savedFile(name).createNewFile());
    }

    /**
     * Ends the last queued download with status, its file saved on success, after another app's
     * download has ended, and broadcasts its completion.
     */
    static void completeDownload(Activity activity, String url, int status) throws IOException {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);
        Cursor queued = downloadManager.query(new DownloadManager.Query());
        long id = -1;
        // Walks every queued row and keeps the id of the last one, which is the request the latest
        // tap made.
        for (boolean row = queued.moveToFirst(); row; row = queued.moveToNext()) {
            id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        DownloadManager.Request request = shadowOf(downloadManager).getRequest(id);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        // For DESIGN_3 this checks that the destination ends in /Download/Cupboard
        // Designs/design3.png.
        assertTrue(shadowOf(request).getDestination().getPath()
                .endsWith("/Download/Cupboard Designs/" + Uri.parse(url).getLastPathSegment()));
        // The id is offset by 100 to stand for another app's download. The screen must ignore it,
        // so the next assertions expect the dialog still showing and nothing started.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 100));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The status is set, and on success the file created, before the matching broadcast. That
        // way the screen's query and its file check both see the final state.
        shadowOf(request).setStatus(status);
        if (status == DownloadManager.STATUS_SUCCESSFUL) saveFile(Uri.parse(url).getLastPathSegment());
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tappedItemOpensItsPageAndTheLabelFollowsThePage() throws Exception {
        // Only design 3 is saved, so page 0 should read "Unfavourite" and page 1, design 4,
        // "Favourite".
        roomDao().saveDesign(new FavouriteDesign(0, "3", "All Designs", DESIGN_3));
        DesignDetailActivity activity = openDetail(1);
        ViewPager pager = activity.findViewById(R.id.viewpager_design);
        assertEquals(1, pager.getCurrentItem());
        // Two pages, one per item of the tapped list, and the pager starts on the tapped position.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Favourite", status(activity));

        pager.setCurrentItem(0);
        assertEquals("Unfavourite", status(activity));
        pager.setCurrentItem(1);
        assertEquals("Favourite", status(activity));
    }

    @Test
    public void favouriteToggleSavesThenDeletesEveryRowOfTheDesign() throws Exception {
        DesignDetailActivity activity = openDetail(0);
        RoomDao dao = roomDao();
        // The first tap saves a row for design 3.
        activity.findViewById(R.id.layout_favourite).performClick();
        assertEquals("Unfavourite", status(activity));
        assertEquals(DESIGN_3, dao.getFavouriteDesign().get(0).getDesignImage());

        // A duplicate row for the same design. The following tap must remove both rows, which the
        // empty result proves.
        dao.saveDesign(new FavouriteDesign(0, "3", "All Designs", DESIGN_3));
        activity.findViewById(R.id.layout_favourite).performClick();
        assertEquals("Favourite", status(activity));
        assertTrue(dao.getFavouriteDesign().isEmpty());
    }

    @Test
    public void downloadQueuesAnUnsavedDesignAndReportsASavedOne() throws Exception {
        grantStorage();
        DesignDetailActivity activity = openDetail(0);
        activity.findViewById(R.id.layout_download).performClick();
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog opens at 0% as soon as the request is queued.
        assertEquals("Download: 0%",
                ((TextView) progress.findViewById(R.id.tv_progress_loading)).getText().toString());
        completeDownload(activity, DESIGN_3, DownloadManager.STATUS_SUCCESSFUL);
        // A successful download closes the dialog and, for a plain download, starts no share.
        assertFalse(progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The file is now in the folder, so this tap should toast instead of queuing another
        // request.
        activity.findViewById(R.id.layout_download).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionFails() throws Exception {
        // grantStorage is not called, so Dexter opens DexterActivity to ask for the permission.
        DesignDetailActivity activity = openDetail(0);
        activity.findViewById(R.id.layout_download).performClick();
        ShadowLooper.idleMainLooper();
        DexterActivity dexter = next(activity);
        // Denying READ_MEDIA_IMAGES should end in the "Failed!" toast.
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSavedFileDownloadingItFirst() throws Exception {
        grantStorage();
        DesignDetailActivity activity = openDetail(0);
        activity.findViewById(R.id.layout_share).performClick();
        ShadowLooper.idleMainLooper();
        // A failed download closes the dialog without sharing.
        completeDownload(activity, DESIGN_3, DownloadManager.STATUS_FAILED);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.layout_share).performClick();
        ShadowLooper.idleMainLooper();
        // After a successful download the share chooser starts.
        completeDownload(activity, DESIGN_3, DownloadManager.STATUS_SUCCESSFUL);
        assertShared(shadowOf(activity).getNextStartedActivity());

        // With the file already saved, share opens the chooser straight away and queues no
        // download.
        activity.findViewById(R.id.layout_share).performClick();
        ShadowLooper.idleMainLooper();
        assertShared(shadowOf(activity).getNextStartedActivity());
    }

    static void assertShared(Intent chooser) throws IOException {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Querying the URI through the app's ContentResolver checks that it resolves to the saved
        // design3.png, not just that it is well formed.
        try (Cursor file = resolver.query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("design3.png", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        try (InputStream read = resolver.openInputStream(stream)) {
            assertNotNull(read);
        }
    }

    /** Answers every query with no row, as after the user cancels the download in its notification. */
    @Implements(DownloadManager.class)
    public static class CancelledDownloadShadow extends ShadowDownloadManager {
        /**
         * Static so the test can see the cursor the screen was given and whether the screen closed
         * it.
         */
        static Cursor answer;

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // A cursor with the status column but no rows, as for a download removed from
            // DownloadManager.
            answer = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS});
            return answer;
        }
    }

    @Test
    @Config(shadows = CancelledDownloadShadow.class)
    public void cancelledDownloadEndsThePollingOnBothDetailScreens() throws Exception {
        grantStorage();
        // A saved row gives the favourites grid an item to tap for the second detail screen.
        roomDao().saveDesign(new FavouriteDesign(0, "3", "All Designs", DESIGN_3));
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        ((RecyclerView) favourites.findViewById(R.id.rcy_favourite_design)).getChildAt(0).performClick();
        // The same check runs on the design detail screen first, then on the favourite detail
        // screen.
        for (Activity screen : new Activity[]{openDetail(0), next(favourites)}) {
            // Reset each pass so the wait below only matches this screen's own query.
            CancelledDownloadShadow.answer = null;
            screen.findViewById(R.id.layout_download).performClick();
            ShadowLooper.idleMainLooper();
            // Closing the empty cursor is the sign that the screen saw no row and stopped polling.
            waitFor(() -> CancelledDownloadShadow.answer != null && CancelledDownloadShadow.answer.isClosed());
        }
    }

    /**
     * Robolectric's own WallpaperManager shadow names a class that android-all 15 lacks, so it
     * can't load on SDK 35; this one keeps the bitmap that is set, or fails as the service may.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static and shared across tests, so the test resets both fields before use.
         */
        static Bitmap wallpaper;
        static boolean failing;

        @Implementation
        protected void setBitmap(Bitmap bitmap) throws IOException {
            if (failing) throw new IOException("wallpaper service failed");
            wallpaper = bitmap;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void setAsWallpaperFetchesTheImageAndSetsIt() throws Exception {
        WallpaperShadow.wallpaper = null;
        WallpaperShadow.failing = false;
        DesignDetailActivity activity = openDetail(0);
        activity.findViewById(R.id.layout_setas).performClick();
        // Set-as opens a dialog, and its button starts the wallpaper change.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_set_as_wallpaper).performClick();
        // The image is fetched before setBitmap is called, so the toast only appears later.
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(WallpaperShadow.wallpaper);

        // Makes the shadow's setBitmap throw, which the screen must report with "Fail".
        WallpaperShadow.failing = true;
        activity.findViewById(R.id.layout_setas).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_set_as_wallpaper).performClick();
        waitFor(() -> "Fail".equals(ShadowToast.getTextOfLatestToast()));
    }
}
