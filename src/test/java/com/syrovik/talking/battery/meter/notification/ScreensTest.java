/*
 * Robolectric tests of the screens. They cover the launch path through the splash and its
 * interstitial, the battery text and icon bands on MainActivity, the mute toggle, the ad-gated
 * settings button and the settings check boxes. They read the activities' fields directly and rely
 * on the stub interstitial, whose show() closes at once.
 */
package com.syrovik.talking.battery.meter.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.InterstitialAd;
import com.syrovik.talking.battery.meter.notification.Helper.AdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Device device = new Device();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(device.app);

    @Test
    public void launchShowsInterstitialWhoseCloseOpensMainScreen() {
        // Launch ends on MainActivity. The splash is still the first recorded screen, finishing,
        // and left with a shown ad that is no longer loaded.
        assertTrue(device.launch() instanceof MainActivity);
        Splash splash = (Splash) device.screens.get(0);
        assertFalse(splash.adsManager.mInterstitialAd.isLoaded());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void batteryBroadcastSetsTextAndIcon() {
        // 45 falls in the 31–50 band, so the icon is battery_50.
        device.setBatteryLevel(45);
        MainActivity main = device.open(MainActivity.class);
        assertEquals("45%", main.txtBatteryStatus.getText().toString());
        assertEquals("battery_50", Device.drawableName(main.imgBattery));
        // MainActivity is not reopened: its receiver updates the views when the new sticky
        // broadcast arrives.
        device.setBatteryLevel(90);
        assertEquals("90%", main.txtBatteryStatus.getText().toString());
        assertEquals("battery_full", Device.drawableName(main.imgBattery));
    }

    @Test
    public void iconBandsChangeAtTheirEdges() {
        MainActivity main = device.open(MainActivity.class);
        // Each pair straddles an edge: up to 10 is empty, 11–30 is battery_20, 31–50 is
        // battery_50, 51–80 is battery_80, and above 80 is full.
        int[] levels = {10, 11, 30, 31, 50, 51, 80, 81};
        String[] icons = {"empty_battery", "battery_20", "battery_20", "battery_50", "battery_50",
                "battery_80", "battery_80", "battery_full"};
        for (int i = 0; i < levels.length; i++) {
            device.setBatteryLevel(levels[i]);
            assertEquals("level " + levels[i], icons[i], Device.drawableName(main.imgBattery));
        }
    }

    @Test
    public void speakButtonLoadsAndFlipsStoredMute() {
        // Stored before opening, so the screen has to load the value. speak_stop is the icon shown
        // while muted.
        prefs.edit().putBoolean("keyMute", true).commit();
        MainActivity main = device.open(MainActivity.class);
        assertEquals("speak_stop", Device.drawableName(main.btnSpeak));
        main.btnSpeak.performClick();
        // The getBoolean default is the opposite of the expected value, so passing proves the
        // click wrote the value.
        assertFalse(prefs.getBoolean("keyMute", true));
        assertEquals("speak_start", Device.drawableName(main.btnSpeak));
        main.btnSpeak.performClick();
        assertTrue(prefs.getBoolean("keyMute", false));
        assertEquals("speak_stop", Device.drawableName(main.btnSpeak));
    }

    @Test
    public void settingsButtonShowsAdFirstThenOpensSettingsDirectly() {
        MainActivity main = device.open(MainActivity.class);
        // The field is read by reflection; after opening, the activity's ad is already loaded.
        InterstitialAd ad = ReflectionHelpers.<AdsManager>getField(main, "adsManager").mInterstitialAd;
        assertTrue(ad.isLoaded());
        // The first click shows the loaded ad. The stub closes it at once and the close handler
        // opens settings as the second screen.
        main.btnSettings.performClick();
        device.settle();
        assertFalse(ad.isLoaded());
        assertTrue(device.screens.get(1) instanceof SettingActivity);
        // The ad is no longer loaded, so the second click opens settings directly as the third
        // screen.
        main.btnSettings.performClick();
        device.settle();
        assertTrue(device.screens.get(2) instanceof SettingActivity);
    }

    @Test
    public void settingsStoreEachCheckBoxUnderItsKey() {
        SettingActivity settings = device.open(SettingActivity.class);
        // Six check boxes, all checked by default.
        assertEquals(6, settings.getPreferenceScreen().getPreferenceCount());
        for (String key : new String[] {"prefOnCharger", "prefOnChargerDis", "prefOn15", "prefOn50",
                "prefOn80", "prefOn100"}) {
            CheckBoxPreference box = (CheckBoxPreference) settings.findPreference(key);
            assertTrue(key, box.isChecked());
            // Unchecking writes false at once. The default of true in getBoolean proves that the
            // write happened.
            box.setChecked(false);
            assertFalse(key, prefs.getBoolean(key, true));
        }
    }
}
