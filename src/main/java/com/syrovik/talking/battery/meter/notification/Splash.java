/*
 * Splash screen that starts loading an interstitial and, after 3500 ms, either shows it if it has
 * loaded or goes straight to MainActivity and finishes. When the ad is shown, onAdClosed performs
 * the same navigation, so each run reaches MainActivity by only one of the two paths.
 */
package com.syrovik.talking.battery.meter.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.syrovik.talking.battery.meter.notification.Helper.AdsManager;

public class Splash extends Activity {

    AdsManager adsManager;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //<-- Initialize Ad module -->//
        adsManager = new AdsManager(this);
        //<-- End Initialize Ad module -->//
        adsManager.setInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(Splash.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An ad still loading after the delay is skipped and the splash moves on without
                // it.
                if (adsManager.mInterstitialAd.isLoaded())
                    adsManager.mInterstitialAd.show();
                else {
                    Splash.this.startActivity(new Intent(Splash.this, MainActivity.class));
                    Splash.this.finish();
                }

            }
        }, 3500);

    }

    @Override
    protected void onDestroy() {
        // A splash left or rotated before the delay ends drops its pending step.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
