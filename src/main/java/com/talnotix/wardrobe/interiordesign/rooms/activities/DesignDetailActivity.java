/*
 * Shows the designs from Constents.finalDesignList in a swipeable pager that starts at the
 * intent's "position" and acts on whichever page is in view, as tracked by currentItem. Share and
 * Download both run a permission check chosen by Android version, then either reuse the file
 * already under Downloads/<app name>/ or queue it with DownloadManager, and shareFile decides
 * whether the file goes to a share chooser. Favourite toggles a row in the local Room database and
 * flips the status label. Set As fetches the image as a bitmap in an AsyncTask and makes it the
 * wallpaper. A banner ad loads only when Constents.internetAvailable is set.
 */
package com.talnotix.wardrobe.interiordesign.rooms.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import com.talnotix.wardrobe.interiordesign.rooms.Constents;
import com.talnotix.wardrobe.interiordesign.rooms.CurlPageTransformer;
import com.talnotix.wardrobe.interiordesign.rooms.CustomProgressDialog;
import com.talnotix.wardrobe.interiordesign.rooms.R;
import com.talnotix.wardrobe.interiordesign.rooms.adapters.DesignAdapter;
import com.talnotix.wardrobe.interiordesign.rooms.model.DesignModelClass;
import com.talnotix.wardrobe.interiordesign.rooms.room.AppDatabase;
import com.talnotix.wardrobe.interiordesign.rooms.room.FavouriteDesign;
import com.talnotix.wardrobe.interiordesign.rooms.room.RoomDao;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DesignDetailActivity extends AppCompatActivity {
    /**
     * Local copy of the global design list, refilled in getDesignList; the pager pages and
     * currentItem both index into it.
     */
    List<DesignModelClass> designList = new ArrayList<>();
    ViewPager viewPager;
    /**
     * Starting page index from the intent extra "position", which defaults to 0 when the extra is
     * absent.
     */
    int position;
    /**
     * Index of the page in view; onPageSelected updates it, and every button handler reads it to
     * pick the design to act on.
     */
    int currentItem;
    LinearLayout btnFavourite, btnShare, btnDownload, btnSetAs;
    /**
     * Shared by downloadMedia and DownloadImageTask; each one sets progressText, the label inside
     * this dialog, before showing it.
     */
    CustomProgressDialog progressDialog;
    TextView progressText, tvStatus;
    DesignAdapter adapter;
    /**
     * Called on the main thread from the click and page handlers, which the database builder's
     * allowMainThreadQueries permits.
     */
    RoomDao roomDao;
    /**
     * Set by the Share and Download buttons before the permission check. When true, a found or
     * finished file goes to the share chooser; when false, the file is only saved. It is read
     * again when the download-complete broadcast arrives.
     */
    boolean shareFile;
    /**
     * The app name string, used as the subfolder under the public Downloads directory by
     * isFileExist, Share and downloadMedia.
     */
    String folderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_detail);

        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        // view() must run first because it opens roomDao and sets position and currentItem, which
        // getDesignList reads.
        view();
        getDesignList();

        btnShare.setOnClickListener( view -> {

            shareFile = true;
            // S_V2 is API 32. Up to that level the older storage permissions are requested; from
            // API 33 READ_MEDIA_IMAGES is requested instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                forAndroidSDK32();

            } else {
                forAndroidSDK33();
            }


        });

        // Same permission flow as Share, but with shareFile false, so a file that already exists
        // only produces an "Already downloaded" toast.
        btnDownload.setOnClickListener( view -> {

            shareFile = false;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                forAndroidSDK32();

            } else {
                forAndroidSDK33();
            }


        });

        btnFavourite.setOnClickListener( view -> {

            String designId = designList.get(currentItem).getDesignId();
            String designCategory = designList.get(currentItem).getDesignCategory();
            String designImage = designList.get(currentItem).getDesignImage();

            // The label names the action the next tap will take: after saving it reads
            // "Unfavourite", and after deleting it reads "Favourite".
            if (roomDao.is_design_exist(designId)){
                roomDao.deleteDesign(designId);
                tvStatus.setText("Favourite");
            } else {
                roomDao.saveDesign(new FavouriteDesign(0, designId, designCategory, designImage));
                tvStatus.setText("Unfavourite");
            }

        });

        btnSetAs.setOnClickListener( view -> {

            // A new popup is built on each tap. Its wired button closes it and starts the
            // wallpaper task for the current design's image.
            Dialog dialog = new Dialog(DesignDetailActivity.this);
            dialog.setContentView(R.layout.popup_setas);
            // Full width with a height that fits the content; the transparent background lets the
            // popup layout's own shape show.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            Button btnSetAsWallpaper = dialog.findViewById(R.id.btn_set_as_wallpaper);

            btnSetAsWallpaper.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    new DownloadImageTask().execute(designList.get(currentItem).getDesignImage());
                }
            });
        });

        if (Constents.internetAvailable){
            bannerAds();
        }

    }

    /**
     * Makes the ad container visible and loads a banner. The loading text stays until onAdLoaded
     * hides it and shows the ad, so after a failed load the text remains on screen.
     */
    private void bannerAds() {

        RelativeLayout layoutAds = findViewById(R.id.layout_banner_ads);
        layoutAds.setVisibility(View.VISIBLE);
        TextView loadingAd = findViewById(R.id.tv_loading_ads);
        AdView mAdView = findViewById(R.id.banner_ad_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                loadingAd.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }


        });

    }

    /**
     * Asks for read and write external storage together. Only when both are granted does it look
     * for the current design's file, sharing or reporting the file if present and downloading it
     * otherwise; any denial shows "Failed!".
     */
    private void forAndroidSDK32() {

        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

                        if (multiplePermissionsReport.areAllPermissionsGranted()){
                            String mediaUri = designList.get(currentItem).getDesignImage();
                            // guessFileName takes the name from the URL path; for example, a path
                            // ending in sofa.jpg gives sofa.jpg. Share and downloadMedia make the
                            // same call, so all three agree on the file name.
                            String fileName = URLUtil.guessFileName(mediaUri, null, null);
                            // An existing file is not downloaded again: with shareFile set it goes
                            // straight to Share, otherwise a toast reports it.
                            if (isFileExist(fileName)){
                                if (shareFile){
                                    Share(mediaUri);
                                } else {
                                    Toast.makeText(DesignDetailActivity.this, "Already downloaded", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                downloadMedia(mediaUri);
                            }
                        } else {
                            Toast.makeText(DesignDetailActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Goes straight on to the system permission prompt without showing an
                        // explanation first.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();

    }

    /**
     * Same flow as forAndroidSDK32, but only READ_MEDIA_IMAGES is requested.
     */
    private void forAndroidSDK33() {

        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

                        if (multiplePermissionsReport.areAllPermissionsGranted()){
                            String mediaUri = designList.get(currentItem).getDesignImage();
                            String fileName = URLUtil.guessFileName(mediaUri, null, null);
                            if (isFileExist(fileName)){
                                if (shareFile){
                                    Share(mediaUri);
                                } else {
                                    Toast.makeText(DesignDetailActivity.this, "Already downloaded", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                downloadMedia(mediaUri);
                            }
                        } else {
                            Toast.makeText(DesignDetailActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Builds the same path as isFileExist and sends its FileProvider content Uri, readable by the
     * receiving app, as the stream extra.
     */
    private void Share(String mediaUri) {

        String fileName = URLUtil.guessFileName(mediaUri, null, null);
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/"+ folderName + "/" + fileName;
        File file = new File(filePath);


        Intent i= new Intent(Intent.ACTION_SEND);
        // The authority must match the FileProvider declared for this package, and a file outside
        // that provider's configured paths makes getUriForFile throw IllegalArgumentException.
        Uri imageUri= FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        i.setType("image/*");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(i,"Share image using"));

    }

    /**
     * Copies the shared list so the pager works on its own list, sets the pager to the page at
     * position, and sets the favourite label for that page.
     */
    private void getDesignList() {

        designList.clear();
        designList.addAll(Constents.finalDesignList);

        adapter = new DesignAdapter(DesignDetailActivity.this, designList);
        viewPager.setAdapter(adapter);
        CurlPageTransformer pageTransformer = new CurlPageTransformer();
        // With true as the first argument, the pager draws pages from last to first.
        viewPager.setPageTransformer(true, pageTransformer);
        viewPager.setCurrentItem(position);

        // The listener is registered after setCurrentItem, so it does not report the starting
        // page; the block at the end of this method sets the label for that page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentItem in step with the visible page so the buttons act on it, and
                // reloads the favourite label from the database.
                currentItem = position;
                String designId = designList.get(currentItem).getDesignId();
                if (roomDao.is_design_exist(designId)){
                    tvStatus.setText("Unfavourite");
                } else {
                    tvStatus.setText("Favourite");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Guards the list lookup when the shared list is empty; in that case the label keeps its
        // layout text.
        if (designList.size() > 0){
            String designId = designList.get(currentItem).getDesignId();
            if (roomDao.is_design_exist(designId)){
                tvStatus.setText("Unfavourite");
            } else {
                tvStatus.setText("Favourite");
            }
        }

    }

    private void view() {

        // Uses the same database name as the favourites screen, so designs saved here appear in
        // that screen's list.
        AppDatabase db = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "db_design_app").allowMainThreadQueries()
                .build();

        roomDao = db.roomDao();

        tvStatus = findViewById(R.id.tv_status);
        btnFavourite = findViewById(R.id.layout_favourite);
        btnShare = findViewById(R.id.layout_share);
        btnDownload = findViewById(R.id.layout_download);
        btnSetAs = findViewById(R.id.layout_setas);
        viewPager = findViewById(R.id.viewpager_design);
        position = getIntent().getIntExtra("position", 0);
        currentItem = position;

        progressDialog = new CustomProgressDialog(this);
        // Looked up inside the dialog's own view, so the dialog has to be created first.
        progressText = progressDialog.findViewById(R.id.tv_progress_loading);
        folderName = getResources().getString(R.string.app_name);

    }

    /**
     * Checks for Downloads/<folderName>/<fileName> on shared storage; this path is the same one
     * Share reads and downloadMedia writes.
     */
    public boolean isFileExist(String fileName){

        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/"+ folderName + "/" + fileName;
        File file = new File(filePath);
        return file.exists();

    }

    /**
     * Queues the file with DownloadManager into Downloads/<folderName>/<fileName>. A worker thread
     * shows the percentage, and its completion broadcast closes the dialog and shares the saved file
     * if shareFile is set.
     */
    private void downloadMedia(String mediaUri) {

        progressDialog.show();
        progressText.setText("Download: 0%");

        String fileName = URLUtil.guessFileName(mediaUri, null, null);
        Uri mediaUrl = Uri.parse(mediaUri);

        DownloadManager.Request request = new DownloadManager.Request(mediaUrl);

        request.setTitle(fileName);
        request.setDescription("Downloading...");
        // The path is relative to the public Downloads directory, which gives the same full path
        // that isFileExist and Share build.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folderName + "/" + fileName);

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The returned id links both the completion receiver and the polling thread to this one
        // download.
        long downloadId = downloadManager.enqueue(request);
        // Only this download's broadcast closes the dialog and unregisters the receiver; it shares
        // if shareFile is set and the file was saved.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the default when the broadcast carries no id. Broadcasts for other
                // downloads return early, so this receiver stays registered until its own download
                // completes.
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (completedId != downloadId) return;
                progressDialog.dismiss();
                context.unregisterReceiver(this);
                // The existence check stops a failed download from being shared.
                if (shareFile && isFileExist(fileName)){
                    Share(mediaUri);
                }
            }
        },new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));



        progressDialog.show();

        // Polls the download manager and reports progress until the download ends
        new Thread(new Runnable() {
            @Override
            public void run() {

                boolean downloading = true;
                // Stops once the status is SUCCESSFUL or FAILED, or the row is gone. Any other status
                // keeps the loop querying.
                while (downloading){
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);

                    Cursor cursor = downloadManager.query(query);
                    // A cancelled download has no row left; polling ends.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        break;
                    }

                    @SuppressLint("Range") int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    @SuppressLint("Range") int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    // The 100L makes the product a long, so large sizes don't overflow an int:
                    // 30,000,000 bytes times 100 is over the int maximum. For example, 512,000 of
                    // 2,048,000 bytes gives 25.
                    final int dl_progress = (int) (bytes_downloaded * 100L / bytes_total);

                    // TextView updates must run on the main thread, not on this worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText("Download: "+dl_progress+"%");
                        }
                    });

                    @SuppressLint("Range") int dl_status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (dl_status == DownloadManager.STATUS_SUCCESSFUL || dl_status == DownloadManager.STATUS_FAILED){
                        downloading = false;

                    }
                    // Each pass opens a new cursor, which is closed here before the next query.
                    cursor.close();
                }

            }
        }).start();

    }

    /**
     * Runs on the main thread from onPostExecute. WallpaperManager.setBitmap throws IOException
     * when setting fails, and that case is reported with "Fail".
     */
    private void setBitmapAsWallpaper(Bitmap wallpaper) {

        WallpaperManager wm = WallpaperManager.getInstance(this);

        try {
            wm.setBitmap(wallpaper);
            Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Fail", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the image at params[0] off the main thread and sets it as the wallpaper. A null
     * bitmap closes the dialog and shows "Fail".
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground and reuses the download dialog with a
            // "Loading..." label.
            progressText.setText("Loading...");
            progressDialog.show();

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String url = params[0];
            Bitmap bitmap = null;

            try {
                // A malformed URL throws MalformedURLException, which is an IOException, so it
                // ends in the same null result.
                URL imageUrl = new URL(url);
                try (InputStream stream = imageUrl.openStream()) {
                    // decodeStream returns null when the data is not a decodable image, and
                    // try-with-resources closes the stream in both cases.
                    bitmap = BitmapFactory.decodeStream(stream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // The dialog is dismissed before either outcome is handled, so it closes whether or
            // not a bitmap arrived.
            progressDialog.dismiss();

            if (bitmap != null) {
                setBitmapAsWallpaper(bitmap);
            } else {
                Toast.makeText(DesignDetailActivity.this, "Fail", Toast.LENGTH_SHORT).show();
            }

        }

    }

}
