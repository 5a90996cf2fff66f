/*
 * Main screen: shows the battery percentage and a level image, starts MonitorBatteryService, and
 * offers a mute toggle and a settings button. Mute is stored in the "keyMute" preference, which
 * both broadcast receivers read on each event; the static mute field mirrors it for this screen.
 * The settings button shows a loaded interstitial and opens SettingActivity from its onAdClosed,
 * or opens settings directly when no ad is ready. The battery receiver is registered in onCreate
 * and unregistered in onDestroy, where the SpeechManager is also shut down.
 */
package com.syrovik.talking.battery.meter.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syrovik.talking.battery.meter.notification.Helper.AdsManager;
import com.syrovik.talking.battery.meter.notification.Helper.SpeechManager;
import com.syrovik.talking.battery.meter.notification.Services.MonitorBatteryService;

public class MainActivity extends AppCompatActivity {
    /**
     * Public and static, so it is shared across the process; onCreate reloads it from preferences
     * and the speak button flips it.
     */
    public static boolean mute = false;
    TextView txtBatteryStatus;
    ImageView imgBattery;
    SpeechManager sm;
    ImageButton btnSettings, btnSpeak;
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, which shows the empty-battery image.
            int level = intent.getIntExtra("level", 0);
            txtBatteryStatus.setText(String.valueOf(level) + "%");

            // Buckets: 0–10 empty, 11–30 battery_20, 31–50 battery_50, 51–80 battery_80, above 80
            // full; for example 45 falls through the first two tests and shows battery_50.
            if (level <= 10)
                imgBattery.setBackgroundResource(R.drawable.empty_battery);
            else if (level > 10 && level <= 30)
                imgBattery.setBackgroundResource(R.drawable.battery_20);
            else if (level > 30 && level <= 50)
                imgBattery.setBackgroundResource(R.drawable.battery_50);
            else if (level > 50 && level <= 80)
                imgBattery.setBackgroundResource(R.drawable.battery_80);
            else if (level > 80)
                imgBattery.setBackgroundResource(R.drawable.battery_full);

        }
    };
    SharedPreferences sp;
    private AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        txtBatteryStatus = findViewById(R.id.txtBatteryStatus);
        imgBattery = findViewById(R.id.imageView);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once; the
        // views must therefore be found before this call.
        registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        // Starting an already running service only delivers another start command, so this is
        // repeated on every onCreate without creating duplicate receivers.
        startService(new Intent(this, MonitorBatteryService.class));
        sm = new SpeechManager(this);
        btnSettings = findViewById(R.id.button);
        btnSpeak = findViewById(R.id.button3);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        mute = sp.getBoolean("keyMute", false);
        if (mute) {
            btnSpeak.setBackgroundResource(R.drawable.speak_stop);
        } else {
            btnSpeak.setBackgroundResource(R.drawable.speak_start);
        }
        btnSettings.setOnClickListener(
                (v) -> {
                    // adsManager is assigned later in onCreate, but clicks arrive only after
                    // onCreate returns, so it is set by then.
                    if (adsManager.mInterstitialAd.isLoaded()) {
                        adsManager.mInterstitialAd.show();
                    } else {
                        startActivity(new Intent(MainActivity.this, SettingActivity.class));
                    }
                }
        );

        btnSpeak.setOnClickListener(
                v -> {
                    // The new value is persisted with apply, which writes asynchronously; the
                    // receivers read the preference, not this field.
                    mute = !mute;
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("keyMute", mute);
                    editor.apply();
                    if (mute) {
                        btnSpeak.setBackgroundResource(R.drawable.speak_stop);
                    } else {
                        btnSpeak.setBackgroundResource(R.drawable.speak_start);
                    }
                }
        );
        // A failure loading the banner is only logged, so the interstitial setup below still runs.
        try {
            AdView mAdView = findViewById(R.id.adViewMain);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception ex) {
            Log.e("adMob", ex.getMessage());
        }
        //<-- Initialize Ad module -->//
        adsManager = new AdsManager(this);
        //<-- End Initialize Ad module -->//
        adsManager.setInterstitialAd(new AdListener() {
            // Closing the ad completes the navigation that the settings button deferred while the
            // ad was showing.
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);

                MainActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBatInfoReceiver);
        sm.shutdown();
        super.onDestroy();

    }
}
