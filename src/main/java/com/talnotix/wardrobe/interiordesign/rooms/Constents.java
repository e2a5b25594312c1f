/*
 * Holds app-wide mutable state in static fields shared across screens. This includes the design
 * lists, network status, the interstitial and native ad slots, and the flags that decide when new
 * ads are requested.
 */
package com.talnotix.wardrobe.interiordesign.rooms;

import com.talnotix.wardrobe.interiordesign.rooms.model.DesignModelClass;
import com.talnotix.wardrobe.interiordesign.rooms.room.FavouriteDesign;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class Constents {
    public static List<DesignModelClass> finalDesignList = new ArrayList<>();
    public static List<FavouriteDesign> favouriteDesignList = new ArrayList<>();
    public static int mediaPosition = -1;
    public static String tattooImage;
    public static boolean internetAvailable = false;

    public static int adsCount = 0;
    /**
     * adsCount moves toward this limit and wraps back to 0 on reaching it. MainActivity only shows
     * an interstitial while the count is 0.
     */
    public static int adsClick = 4;
    /**
     * While true, the next online onResume requests one interstitial. The request clears it, and
     * the ad callbacks set it again.
     */
    public static boolean adsRequestPermission = true;

    public static boolean splashScreen = true;

    public static InterstitialAd orignalInterstitialAd = null;

    public static boolean nativeAdsRequest = true;
    public static NativeAd nativeAd = null;

}
