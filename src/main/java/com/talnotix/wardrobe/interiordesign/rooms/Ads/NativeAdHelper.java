/*
 * Requests one native ad for the given ad unit and, once it loads, stores it in the shared static
 * Constents.nativeAd, where other screens can read it. The call returns at once and the field is
 * filled later. A failed load leaves the field as it was, and each successful load replaces the
 * previous ad.
 */
package com.talnotix.wardrobe.interiordesign.rooms.Ads;

import android.content.Context;

import com.talnotix.wardrobe.interiordesign.rooms.Constents;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

public  class NativeAdHelper {

    public static void loadNativeAd(Context context, String nativeAdId) {

        AdLoader adLoader = new AdLoader.Builder(context, nativeAdId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Constents.nativeAd = nativeAd;
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
