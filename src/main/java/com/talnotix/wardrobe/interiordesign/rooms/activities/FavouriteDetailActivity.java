/*
 * Shows the saved favourite designs in a swipeable pager and acts on the page on screen. It can
 * toggle that design's favourite row in the Room table, download its image into an app-named
 * folder under public Downloads through DownloadManager, share that file through a FileProvider,
 * or fetch the image and set it as wallpaper. The pager's list is copied from
 * Constents.favouriteDesignList, and currentItem, kept up to date by the page listener, picks the
 * entry every button acts on. Share and download differ only in the shareFile flag, which the
 * permission callback and the download-complete receiver read later. view() must run before
 * getDesignList(), since the pager, DAO, status text and start position are all set there.
 */
package com.talnotix.wardrobe.interiordesign.rooms.activities;

import android.Manifest;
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
import com.talnotix.wardrobe.interiordesign.rooms.adapters.FavouriteDetailAdapter;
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

public class FavouriteDetailActivity extends AppCompatActivity {
    LinearLayout btnFavourite, btnShare, btnDownload, btnSetAs;

    /**
     * Holds the label for the next favourite action: "Unfavourite" when the current design has a
     * stored row, "Favourite" when it does not.
     */
    TextView tvStatus;
    ViewPager viewPager;
    List<FavouriteDesign> designList = new ArrayList<>();
    FavouriteDetailAdapter adapter;
    /**
     * position is the start page read from the intent's "position" extra; currentItem is the page
     * now shown and indexes designList for every button.
     */
    int position, currentItem;
    /**
     * Set by the share and download buttons and read later by the permission callback and the
     * download receiver, so a newer click changes what a pending download does when it completes.
     */
    boolean shareFile;
    /**
     * The app name string, used as the subfolder under public Downloads; isFileExist, Share and
     * downloadMedia all build the same path from it.
     */
    String folderName;

    /**
     * One progress dialog serves both the download flow and the wallpaper task; progressText is
     * the text view inside it.
     */
    CustomProgressDialog progressDialog;
    TextView progressText;

    /**
     * Built on a database with main-thread queries allowed, so the DAO calls in the click and page
     * listeners run directly on the UI thread.
     */
    RoomDao roomDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_detail);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        view();
        getDesignList();

        // Share and download run the same permission path: up to API 32 (S_V2) it asks for
        // external storage read and write, and from API 33 it asks for READ_MEDIA_IMAGES.
        btnShare.setOnClickListener(view -> {
            shareFile = true;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                forAndroidSDK32();
            } else {
                forAndroidSDK33();
            }
        });

        btnDownload.setOnClickListener(view -> {
            shareFile = false;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                forAndroidSDK32();
            } else {
                forAndroidSDK33();
            }
        });

        // Toggles the current design's stored row. Removing it also leaves the screen through
        // super.onBackPressed(). Saving stores the design's id, category and image path and flips
        // the label to "Unfavourite".
        btnFavourite.setOnClickListener(view -> {
            String id = designList.get(currentItem).getDesignId();
            String category = designList.get(currentItem).getDesignCategory();
            String path = designList.get(currentItem).getDesignImage();
            if (roomDao.is_design_exist(id)) {
                roomDao.deleteDesign(id);
                tvStatus.setText("Favourite");
                super.onBackPressed();
            } else {
                roomDao.saveDesign(new FavouriteDesign(0, id, category, path));
                tvStatus.setText("Unfavourite");
            }
        });

        btnSetAs.setOnClickListener(view -> {
            // A new dialog is built on each click; its wallpaper button closes it and starts
            // DownloadImageTask with the current design's image URL.
            Dialog optionDialog = new Dialog(FavouriteDetailActivity.this);
            optionDialog.setContentView(R.layout.popup_setas);
            optionDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            optionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            optionDialog.show();

            Button btnSetAsWallpaper = optionDialog.findViewById(R.id.btn_set_as_wallpaper);
            btnSetAsWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionDialog.cancel();
                    new DownloadImageTask().execute(designList.get(currentItem).getDesignImage());
                }
            });

        });
        if (Constents.internetAvailable) {
            bannerAds();
        }
    }

    /**
     * Reveals the ad container and swaps the loading text for the banner once an ad loads; the
     * other callbacks are empty, so after a failed load the loading text stays visible.
     */
    private void bannerAds() {
        RelativeLayout adsLayout = findViewById(R.id.layout_banner_ads);
        adsLayout.setVisibility(View.VISIBLE);
        final TextView tvLoadingAds = findViewById(R.id.tv_loading_ads);

        final AdView mAdView = findViewById(R.id.banner_ad_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                tvLoadingAds.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * The Dexter callback runs after the user answers. When every permission is granted, the file
     * name guessed from the URL decides the outcome: an existing file is shared, or reported as
     * "Already downloaded", and a missing one is downloaded. Any denial shows "Failed!".
     */
    private void forAndroidSDK32() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            String mediaUrl = designList.get(currentItem).getDesignImage();
                            String fileName = URLUtil.guessFileName(mediaUrl, null, null);
                            if (isFileExist(fileName)) {
                                if (shareFile) {
                                    Share(mediaUrl);
                                } else {
                                    Toast.makeText(FavouriteDetailActivity.this, "Already downloaded", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                downloadMedia(mediaUrl);
                            }
                        } else {
                            Toast.makeText(FavouriteDetailActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the token lets the system permission dialog appear again
                        // without a rationale screen.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Follows the same steps as forAndroidSDK32 but requests only READ_MEDIA_IMAGES.
     */
    private void forAndroidSDK33() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            String mediaUrl = designList.get(currentItem).getDesignImage();
                            String fileName = URLUtil.guessFileName(mediaUrl, null, null);
                            if (isFileExist(fileName)) {
                                if (shareFile) {
                                    Share(mediaUrl);
                                } else {
                                    Toast.makeText(FavouriteDetailActivity.this, "Already downloaded", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                downloadMedia(mediaUrl);
                            }
                        } else {
                            Toast.makeText(FavouriteDetailActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Rebuilds the Downloads/folderName/fileName path that downloadMedia writes to and wraps it in
     * a content URI from the "<package>.fileprovider" authority. Read permission is granted to the
     * app chosen in the chooser. getUriForFile throws if the path lies outside the provider's
     * configured roots.
     */
    private void Share(String mediaUrl) {
        String mediaFileName = URLUtil.guessFileName(mediaUrl, null, null);
        String mediaFilePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + folderName + "/" + mediaFileName;
        File file = new File(mediaFilePath);

        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share image using"));
    }

    private void getDesignList() {
        // The list is cleared and refilled with the favourites' entries, so later changes to the
        // shared static list leave the pager's list unchanged.
        designList.clear();

        designList.addAll(Constents.favouriteDesignList);

        adapter = new FavouriteDetailAdapter(FavouriteDetailActivity.this, designList);
        viewPager.setAdapter(adapter);

        CurlPageTransformer curlPageTransformer = new CurlPageTransformer();
        viewPager.setPageTransformer(true, curlPageTransformer);
        // The jump happens before the page listener is attached, so onPageSelected does not fire
        // for the start page; the block at the end sets its label instead.
        viewPager.setCurrentItem(position);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every later button click reads this index, so it must follow the page before the
                // label is refreshed.
                currentItem = position;

                String id = designList.get(currentItem).getDesignId();
                if (roomDao.is_design_exist(id)) {
                    tvStatus.setText("Unfavourite");
                } else {
                    tvStatus.setText("Favourite");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // An empty list keeps the layout's own label. Here currentItem still equals the start
        // position taken from the intent.
        if (designList.size() > 0) {
            String id = designList.get(currentItem).getDesignId();
            if (roomDao.is_design_exist(id)) {
                tvStatus.setText("Unfavourite");
            } else {
                tvStatus.setText("Favourite");
            }
        }
    }

    private void view() {
        // The database file is "db_design_app"; allowMainThreadQueries is what lets the
        // synchronous DAO calls elsewhere in this activity run on the UI thread.
        AppDatabase appDatabase = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "db_design_app").allowMainThreadQueries().build();
        roomDao = appDatabase.roomDao();

        tvStatus = findViewById(R.id.tv_status);
        btnFavourite = findViewById(R.id.layout_favourite);
        btnShare = findViewById(R.id.layout_share);
        btnDownload = findViewById(R.id.layout_download);
        btnSetAs = findViewById(R.id.layout_setas);
        viewPager = findViewById(R.id.viewpager_design);

        // Both indexes start at the intent extra, defaulting to page 0 when it is absent.
        currentItem = position = getIntent().getIntExtra("position", 0);

        progressDialog = new CustomProgressDialog(FavouriteDetailActivity.this);
        // The text view is looked up inside the dialog's own view, so the dialog has to exist
        // first.
        progressText = progressDialog.findViewById(R.id.tv_progress_loading);

        folderName = getResources().getString(R.string.app_name);
    }

    /**
     * Only checks that a file with this name exists under Downloads/folderName. Two URLs that
     * guess the same file name therefore count as the same download.
     */
    public boolean isFileExist(String fileName) {
        String filePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
        ).getPath() + "/" + folderName + "/" + fileName;
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Enqueues the download, registers a completion receiver and polls progress on a background
     * thread until the download ends. For example, 512000 of 2048000 bytes gives
     * 512000*100/2048000 = 25, shown as "Download: 25%".
     */
    private void downloadMedia(String mediaUrl) {
        progressDialog.show();

        progressText.setText("Download: 0%");

        String fileName = URLUtil.guessFileName(mediaUrl, null, null);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mediaUrl));
        request.setTitle(fileName);
        request.setDescription("Downloading...");
        // This destination is the same path that isFileExist and Share build, which lets the
        // existence check recognise finished downloads.
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, folderName + "/" + fileName
        );
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);

        BroadcastReceiver finishedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The receiver hears every DownloadManager completion, not only this one, and
                // acts only on this request's id; it shares only a file that was saved.
                if (id != downloadId) return;
                progressDialog.dismiss();
                // After handling its own id the receiver unregisters itself, so each download uses
                // one receiver once.
                context.unregisterReceiver(this);
                if (shareFile && isFileExist(fileName)) {
                    Share(mediaUrl);
                }
            }
        };

        registerReceiver(finishedReceiver, new
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        progressDialog.show();

        // Poll the download manager until the download ends, updating the progress text
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloading = true;
                while (downloading) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // A cancelled download has no row left; polling ends.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        break;
                    }
                    // Byte counts are read as int; the percentage below widens to long before
                    // multiplying.
                    int currentBytes = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int totalBytes = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // Multiplying by 100L keeps the product in long. With 25,000,000 bytes, an int
                    // product of 2,500,000,000 would exceed Integer.MAX_VALUE (2,147,483,647).
                    final int progress = (int) ((currentBytes * 100L) / totalBytes);
                    // The text view belongs to the main thread, so the poller posts each update
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText("Download: " + progress + "%");
                        }
                    });
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Polling also stops on success or failure. Pending, running and paused states
                    // keep the loop querying.
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        downloading = false;
                    }
                    cursor.close();

                }
            }
        }).start();
    }

    /**
     * Applies the bitmap through WallpaperManager.setBitmap; an IOException shows "Fail" instead
     * of "Success".
     */
    private void setBitmapAsWallpaper(Bitmap bitmap) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            wallpaperManager.setBitmap(bitmap);
            Toast.makeText(FavouriteDetailActivity.this, "Success", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(FavouriteDetailActivity.this, "Fail", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the loading dialog on the UI thread, decodes the image from its URL in the background,
     * and then dismisses the dialog and sets the result as wallpaper.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressText.setText("Loading...");
            progressDialog.show();
        }

        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            String url = urls[0];
            // try-with-resources closes the stream. decodeStream returns null for data it cannot
            // decode, and an IOException also leaves bitmap null.
            try (InputStream stream = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A null result closes the dialog and shows "Fail".
            if (result != null) {
                setBitmapAsWallpaper(result);
            } else {
                Toast.makeText(FavouriteDetailActivity.this, "Fail", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
