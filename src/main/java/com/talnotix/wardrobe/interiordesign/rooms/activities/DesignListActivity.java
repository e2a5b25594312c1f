/*
 * Fetches the designs of one category from the server through Retrofit and shows them in a
 * two-column grid, with a not-found text in place of the grid when the list is empty. The category
 * comes from the intent and also serves as the screen title. A blocking progress dialog covers
 * each fetch, pulling to refresh runs the fetch again, and a banner ad loads when
 * Constents.internetAvailable is set.
 */
package com.talnotix.wardrobe.interiordesign.rooms.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnotix.wardrobe.interiordesign.rooms.Constents;
import com.talnotix.wardrobe.interiordesign.rooms.R;
import com.talnotix.wardrobe.interiordesign.rooms.adapters.DesignListAdapter;
import com.talnotix.wardrobe.interiordesign.rooms.model.DesignModelClass;
import com.talnotix.wardrobe.interiordesign.rooms.server.ResponseDesign;
import com.talnotix.wardrobe.interiordesign.rooms.server.RetrofitClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DesignListActivity extends AppCompatActivity {
    TextView tvName, tvEmpty;
    RecyclerView rcyDesign;
    SwipeRefreshLayout refreshLayout;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_list);

        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        tvName = findViewById(R.id.tv_design_name);
        tvEmpty = findViewById(R.id.tv_not_found);
        rcyDesign = findViewById(R.id.rcy_design);
        refreshLayout = findViewById(R.id.swipe_refresh_design);

        // getStringExtra returns null when the extra is missing, and the value is passed unchanged
        // to both the title and the request.
        String category = getIntent().getStringExtra("category");
        tvName.setText(category);

        // Neither a touch outside nor the back button closes the dialog, so only onResponse or
        // onFailure can dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.setCanceledOnTouchOutside(false );
        progressDialog.setCancelable(false);

        getDesignList(category);

        // The swipe spinner is cleared at once because enqueue returns before the response
        // arrives; the progress dialog shows the load instead.
        refreshLayout.setOnRefreshListener(() -> {
            getDesignList(category);
            refreshLayout.setRefreshing(false);
        });

        if (Constents.internetAvailable){
            bannerAds();
        }

    }

    /**
     * Makes the ad container visible and loads a banner; the loading text stays until onAdLoaded
     * replaces it with the ad.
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
     * Shows the dialog, then queues the request. On Android, Retrofit delivers callbacks on the
     * main thread, so they can update views directly.
     */
    private void getDesignList(String category) {

        progressDialog.show();
        RetrofitClient.getInstance().getApi().getDesignList(category).enqueue(new Callback<ResponseDesign>() {
            @Override
            public void onResponse(Call<ResponseDesign> call, Response<ResponseDesign> response) {

                // error responses carry no body
                if (response.body() == null) {
                    // Reuses the failure path to dismiss the dialog and show the toast; the
                    // throwable passed is null, so onFailure must not depend on it.
                    onFailure(call, null);
                    return;
                }
                List<DesignModelClass> designList = response.body().getDesignList();
                // A GridLayoutManager with 2 spans; it extends LinearLayoutManager, which is why
                // it fits this variable's type.
                LinearLayoutManager layoutManagerDesign = new GridLayoutManager(DesignListActivity.this, 2);
                layoutManagerDesign.setOrientation(LinearLayoutManager.VERTICAL);
                rcyDesign.setLayoutManager(layoutManagerDesign);
                // A new adapter on each fetch replaces the previous grid contents, so a refresh
                // shows the newly fetched list.
                DesignListAdapter designAdapter = new DesignListAdapter(DesignListActivity.this, designList);
                rcyDesign.setAdapter(designAdapter);
                progressDialog.dismiss();

                // The grid and the not-found text are switched both ways, so a later refresh can
                // undo either state.
                if (designList.size() > 0){
                    tvEmpty.setVisibility(View.GONE);
                    rcyDesign.setVisibility(View.VISIBLE);
                } else {
                    rcyDesign.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ResponseDesign> call, Throwable t) {

                progressDialog.dismiss();
                // Network errors and responses without a body both end here with the same message,
                // and the grid keeps whatever it showed before.
                Toast.makeText(DesignListActivity.this, "Communication server error", Toast.LENGTH_SHORT).show();

            }
        });

    }

}
