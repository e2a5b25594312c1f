/*
 * Home screen. On creation it records network status, loads slider images from the server and
 * wires four buttons that open design lists or favourites. Taps go through checkAds, which may
 * show the shared interstitial from Constents before goToNext runs. onResume requests the
 * interstitial and native ads while their Constents flags allow it. The ad callbacks reset those
 * flags, so a replacement is requested on a later resume. Pressing back opens an exit popup
 * instead of closing.
 */
package com.talnotix.wardrobe.interiordesign.rooms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.talnotix.wardrobe.interiordesign.rooms.Ads.AdProgressDialog;
import com.talnotix.wardrobe.interiordesign.rooms.Ads.NativeAdHelper;
import com.talnotix.wardrobe.interiordesign.rooms.activities.DesignListActivity;
import com.talnotix.wardrobe.interiordesign.rooms.activities.FavouriteActivity;
import com.talnotix.wardrobe.interiordesign.rooms.activities.PopupExitApp;
import com.talnotix.wardrobe.interiordesign.rooms.adapters.SliderAdapter;
import com.talnotix.wardrobe.interiordesign.rooms.model.SliderModelClass;
import com.talnotix.wardrobe.interiordesign.rooms.server.ResponseSlider;
import com.talnotix.wardrobe.interiordesign.rooms.server.RetrofitClient;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    SliderView sliderView;
    LinearLayout btnAIDesign,btnAllDesign
            ,btnLatestDesign,btnFavourite;

    /**
     * Blocks the screen while the slider request is pending; getSlider shows it and each response
     * path dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (getSupportActionBar()!=null)
            getSupportActionBar().hide();
        Constents.splashScreen = false;
        // Connectivity is checked only here, when the activity is created. onResume reads the
        // stored result to decide whether to request ads.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Constents.internetAvailable = networkInfo != null && networkInfo.isConnected();
        // Views must be bound before the click listeners below are set on them.
        view();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        getSlider();

        // Each button passes a key that goToNext matches exactly, so these strings and the ones
        // there must stay in step.
        btnAIDesign.setOnClickListener(view -> checkAds("AIDesign"));
        btnAllDesign.setOnClickListener(view -> {
            checkAds("AllDesign");
        });
        btnLatestDesign.setOnClickListener(view -> checkAds("LatestDesign"));
        btnFavourite.setOnClickListener(view -> checkAds("favourite"));
    }

    /**
     * Online, requests the ads that the flags ask for; each flag is set back to true once its ad
     * is used.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When offline, neither ad is requested and both flags stay set for a later resume.
        if (!Constents.internetAvailable) return;
        if (Constents.adsRequestPermission) {
            // Cleared before the asynchronous load, so resuming again while it runs does not start
            // a second request.
            Constents.adsRequestPermission = false;
            InterstitialAd.load(this, getString(R.string.intersititial_ad_id), new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // Only a successful load fills the shared slot that checkAds looks at.
                            Constents.orignalInterstitialAd = interstitialAd;
                        }
                    });
        }
        if (Constents.nativeAdsRequest) {
            Constents.nativeAdsRequest = false;
            NativeAdHelper.loadNativeAd(this, getString(R.string.native_ad_id));
        }
    }

    /**
     * Shows an interstitial only when one is loaded and adsCount is 0, and then navigates from the
     * ad callbacks. Otherwise it navigates at once.
     */
    private void checkAds(String destination){
        if (Constents.orignalInterstitialAd!=null){
            if (Constents.adsCount==0) {
                // The dialog covers the two-second wait before the ad appears. The shown or
                // failed-to-show callback dismisses it.
                AdProgressDialog dialog = new AdProgressDialog(this);
                dialog.show();
                // The runnable is posted to this thread's queue, so the content callback set just
                // below is in place before show() runs.
                new Handler().postDelayed(() -> {
                    Constents.orignalInterstitialAd.show(MainActivity.this);
                }, 2000);
                Constents.orignalInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Constents.adsCount++;
                        Constents.orignalInterstitialAd = null;
                        // Allows the next onResume to load a replacement; no load starts here.
                        Constents.adsRequestPermission = true;
                        goToNext(destination);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Dropped as on dismissal, but the count stays, so the next ad shows at once.
                        Constents.orignalInterstitialAd = null;
                        Constents.adsRequestPermission = true;
                        dialog.dismiss();
                        goToNext(destination);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // The slot is emptied as soon as the ad is on screen, so checkAds cannot
                        // offer the same ad again. The dismissal callback later counts it and
                        // re-enables loading.
                        Constents.orignalInterstitialAd = null;
                        dialog.dismiss();
                    }
                });
            }else {
                // With adsClick at 4: after an ad the count is 1, and later taps move it to 2, 3,
                // 4 and back to 0. So four taps pass before the fifth shows an ad.
                if (Constents.adsCount==Constents.adsClick)
                    Constents.adsCount=0;
                else
                    Constents.adsCount++;
                goToNext(destination);
            }
        }else {
            // With no ad loaded, the count is left unchanged.
            goToNext(destination);
        }
    }

    /**
     * Opens the screen for a destination key; a key matching none of the four branches starts
     * nothing.
     */
    private void goToNext(String destination){
        //for favourite
        if (destination.equals("favourite"))
            startActivity(new Intent(this,FavouriteActivity.class));
        //for Latest design
        else if (destination.equals("LatestDesign"))
            startActivity(new Intent(this,DesignListActivity.class)
                    .putExtra("category","Latest Designs"));
        //for All design
        else if (destination.equals("AllDesign"))
            startActivity(new Intent(this,DesignListActivity.class)
                    .putExtra("category","All Designs"));
        //for AI design
        else if (destination.equals("AIDesign"))
            startActivity(new Intent(this,DesignListActivity.class)
                    .putExtra("category","AI Designs"));
    }

    private void view(){
        sliderView = findViewById(R.id.image_sliderView);
        btnAIDesign = findViewById(R.id.ai_design_btn);
        btnAllDesign = findViewById(R.id.all_design_btn);
        btnLatestDesign = findViewById(R.id.latest_design_btn);
        btnFavourite = findViewById(R.id.favourite_design_btn);
    }

    /**
     * Asks the server for slider images asynchronously. Retrofit delivers these callbacks on the
     * main thread, so the views and dialog can be touched directly.
     */
    private void getSlider(){
        progressDialog.show();
        RetrofitClient.getInstance().getApi().getSlider().enqueue(new Callback<ResponseSlider>() {
            @Override
            public void onResponse(Call<ResponseSlider> call, Response<ResponseSlider> response) {
                ResponseSlider responseSlider = response.body();
                // error responses carry no body
                if (responseSlider == null) {
                    progressDialog.dismiss();
                    Toast.makeText(MainActivity.this,"Communication server error",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The adapter is set and auto-cycling started only after a body arrives; on
                // failure the slider stays empty.
                List<SliderModelClass> sliderModelClassList = responseSlider.getImageList();
                sliderView.setSliderAdapter(new SliderAdapter(MainActivity.this,sliderModelClassList));
                sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation
                sliderView.setSliderTransformAnimation(SliderAnimations.DEPTHTRANSFORMATION);
                sliderView.startAutoCycle();
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<ResponseSlider> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this,"Communication server error",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity itself; leaving goes through the popup, shown with the
        // tag popup_exit.
        PopupExitApp.getInstance().show(getSupportFragmentManager(),"popup_exit");
    }
}
