/*
 * Lists design images in a RecyclerView and, when one is tapped, may show a full-screen
 * interstitial ad before opening DesignDetailActivity at that index. Binding loads each image
 * through GlideUtils along with the item's progress bar. The tap handler runs checkAds, which
 * reads and changes the ad state shared in Constents, and each of its branches ends in goToNext.
 * goToNext copies this adapter's list into Constents.finalDesignList so that the passed position
 * indexes the same items.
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
import com.talnotix.wardrobe.interiordesign.rooms.activities.DesignDetailActivity;
import com.talnotix.wardrobe.interiordesign.rooms.model.DesignModelClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.List;

public class DesignListAdapter extends RecyclerView.Adapter<DesignListAdapter.viewHolder>{

    List<DesignModelClass> designList;
    /**
     * This is also cast to Activity to show the ad, so it must be an Activity whenever an
     * interstitial is loaded.
     */
    Context context;

    public DesignListAdapter(Context context, List<DesignModelClass> designList) {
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
                holder.image,
                designList.get(position).getDesignImage(),
                holder.progressBar);

        holder.itemView.setOnClickListener(view -> {
            checkAds(position);
        });

    }



    /**
     * With no loaded ad it navigates at once; with one and adsCount at 0, it shows the ad and
     * navigates from the callback; otherwise it only steps the counter. Example with adsClick 2:
     * the ad is shown and dismissal sets the count to 1; the next taps move it from 1 to 2, then
     * from 2 to 0; the fourth tap shows an ad again.
     */
    private void checkAds(int position) {

        if (Constents.orignalInterstitialAd != null) {
            if (Constents.adsCount == 0) {
                //Show Ads
                AdProgressDialog adProgressDialog = new AdProgressDialog(context);
                // The dialog covers the 2000 ms wait and is dismissed once the ad shows or fails
                // to show.
                adProgressDialog.show();
                new Handler().postDelayed(() -> Constents.orignalInterstitialAd.show((Activity) context), 2000);
                // The callback is attached right after the show is scheduled, so it is set well
                // before the delayed show runs.
                Constents.orignalInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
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
                        // The reference is cleared once the ad is on screen, so later taps find no
                        // ad until a new one is stored in Constents.
                        Constents.orignalInterstitialAd = null;
                        adProgressDialog.dismiss();
                    }
                });

            } else {
                // Wrapping to 0 here is what lets the next tap with a loaded ad show it.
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
        // Clearing first makes the shared list an exact copy of this adapter's items, not a mix
        // with an earlier screen's.
        Constents.finalDesignList.clear();
        Constents.finalDesignList.addAll(designList);
        context.startActivity(new Intent(context, DesignDetailActivity.class).putExtra("position",position));
    }

    @Override
    public int getItemCount() {
        return designList.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ProgressBar progressBar;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_design_rcy);
            progressBar = itemView.findViewById(R.id.progressbar_design_rcy);

        }
    }
}
