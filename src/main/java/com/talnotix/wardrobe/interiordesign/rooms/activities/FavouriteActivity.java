package com.talnotix.wardrobe.interiordesign.rooms.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.talnotix.wardrobe.interiordesign.rooms.Constents;
import com.talnotix.wardrobe.interiordesign.rooms.R;
import com.talnotix.wardrobe.interiordesign.rooms.adapters.FavouriteAdapter;
import com.talnotix.wardrobe.interiordesign.rooms.room.AppDatabase;
import com.talnotix.wardrobe.interiordesign.rooms.room.FavouriteDesign;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.List;

/**
 * Lists favourites saved in the local Room database in a two-column grid, with a banner when
 * online.
 */
public class FavouriteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        if (Constents.internetAvailable){
            bannerAds();
        }

    }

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
     * Rebuilds the grid from the database on each call, querying on the main thread. An empty
     * result shows tv_not_found.
     */
    private void getDesignList() {

        RecyclerView rcyFavourite = findViewById(R.id.rcy_favourite_design);

        AppDatabase db = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "db_design_app").allowMainThreadQueries()
                .build();

        List<FavouriteDesign> favouriteDesigns = db.roomDao().getFavouriteDesign();

        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyFavourite.setLayoutManager(layoutManager);
        FavouriteAdapter adapter = new FavouriteAdapter(this, favouriteDesigns);
        rcyFavourite.setAdapter(adapter);

        TextView tvEmpty = findViewById(R.id.tv_not_found);
        if (favouriteDesigns.size() > 0){
            tvEmpty.setVisibility(View.GONE);
            rcyFavourite.setVisibility(View.VISIBLE);
        } else {
            rcyFavourite.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loaded here and not in onCreate, so favourites changed in DesignDetailActivity show on
     * return. Since onResume also follows onCreate, the first load happens here too.
     */
    @Override
    protected void onResume() {
        getDesignList();
        super.onResume();
    }
}
