/*
 * Lists saved favourite designs in a RecyclerView and routes a tap through an optional
 * interstitial ad to FavouriteDetailActivity at the tapped index. Each row's image loads through
 * GlideUtils with its progress bar. The click calls checkAds, which uses the ad and counters held
 * statically in Constents, and all its paths end in goToNext. goToNext mirrors this adapter's list
 * into Constents.favouriteDesignList, which the passed position indexes.
 */
package com.talnotix.wardrobe.interiordesign.rooms.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnotix.wardrobe.interiordesign.rooms.Ads.AdProgressDialog;
import com.talnotix.wardrobe.interiordesign.rooms.Constents;
import com.talnotix.wardrobe.interiordesign.rooms.GlideUtils;
import com.talnotix.wardrobe.interiordesign.rooms.R;
import com.talnotix.wardrobe.interiordesign.rooms.activities.FavouriteDetailActivity;
import com.talnotix.wardrobe.interiordesign.rooms.room.FavouriteDesign;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.viewHolder> {

    List<FavouriteDesign> designList;
    /**
     * On the ad path this is cast to Activity, so the adapter must be built with an Activity
     * context when an ad may be loaded.
     */
    Context context;

    public FavouriteAdapter(Context context, List<FavouriteDesign> designList) {
        this.context = context;
        this.designList = designList;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_design, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {


        GlideUtils.loadImageWithProgress(
                context,
                holder.imageView,
                designList.get(position).getDesignImage(),
                holder.progressBar);

        // The listener keeps the position from this bind, and that index is what the detail screen
        // receives.
        holder.itemView.setOnClickListener(view -> {
            checkAds(position);
        });

    }


    /**
     * Taps are counted only while an ad is loaded: at adsCount 0 the ad shows and navigation waits
     * for its callback; otherwise the counter moves up or wraps. For adsClick 3: the ad shows and
     * dismissal sets the count to 1; taps then move it from 1 to 2, 2 to 3 and 3 to 0, so three
     * taps pass without an ad before the next one.
     */
    private void checkAds(int position) {

        if (Constents.orignalInterstitialAd != null) {
            if (Constents.adsCount == 0) {
                //Show Ads
                AdProgressDialog adProgressDialog = new AdProgressDialog(context);
                adProgressDialog.show();
                // The 2000 ms delay puts the progress dialog on screen first, and the callback set
                // just below is in place before show runs.
                new Handler().postDelayed(() -> Constents.orignalInterstitialAd.show((Activity) context), 2000);
                Constents.orignalInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Moving off 0 sends the following taps through the counting branch until
                        // it wraps.
                        Constents.adsCount++;
                        Constents.orignalInterstitialAd = null;
                        Constents.adsRequestPermission = true;
                        goToNext(position);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Dropped as on dismissal, but the count stays, so the next ad shows at once.
                        Constents.orignalInterstitialAd = null;
                        Constents.adsRequestPermission = true;
                        adProgressDialog.dismiss();
                        goToNext(position);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // The reference is cleared once the ad is visible, so later taps see no ad
                        // until Constents is given a new one.
                        Constents.orignalInterstitialAd = null;
                        adProgressDialog.dismiss();
                    }
                });

            } else {
                if (Constents.adsCount == Constents.adsClick) {
                    Constents.adsCount = 0;
                } else {

                    Constents.adsCount++;
                }

                goToNext(position);

            }

        } else {
            goToNext(position);
        }


    }
    private void goToNext(int position) {
        // Clearing before addAll makes the shared list hold exactly these favourites and nothing
        // left by another screen.
        Constents.favouriteDesignList.clear();
        Constents.favouriteDesignList.addAll(designList);
        context.startActivity(new Intent(context, FavouriteDetailActivity.class).putExtra("position",position));
    }

    @Override
    public int getItemCount() {
        return designList.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ProgressBar progressBar;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_design_rcy);
            progressBar = itemView.findViewById(R.id.progressbar_design_rcy);
        }
    }
}
