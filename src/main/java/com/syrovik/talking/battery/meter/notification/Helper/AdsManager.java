/*
 * Builds an interstitial ad for one context and starts loading it at once. The caller supplies the
 * listener that decides what happens on close, and later checks mInterstitialAd.isLoaded() before
 * showing it.
 */
package com.syrovik.talking.battery.meter.notification.Helper;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syrovik.talking.battery.meter.notification.R;

public class AdsManager {
    Context context;
    /**
     * Stays null until setInterstitialAd runs, so callers must call that first.
     */
    public InterstitialAd mInterstitialAd;

    public AdsManager(Context context) {
        this.context = context;
    }

    public void setInterstitialAd(final AdListener adListener) {
        mInterstitialAd = new InterstitialAd(context);
        String key = context.getString(R.string.interstitial_ad_unit_id);
        mInterstitialAd.setAdUnitId(key);
        mInterstitialAd.setAdListener(adListener);
        requestNewInterstitial();
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }
}
