/*
 * Robolectric tests that drive the monitor service, the broadcast receivers and the TTS service
 * through Device, then compare what every speech engine spoke and which toasts were shown. start
 * and send both settle the device before any assertion. This lets chained service starts and
 * engine initialisation finish first.
 */
package com.syrovik.talking.battery.meter.notification;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.syrovik.talking.battery.meter.notification.Services.MonitorBatteryService;
import com.syrovik.talking.battery.meter.notification.Services.TTS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh Device and
     * fresh default preferences.
     */
    private final Device device = new Device();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(device.app);

    @Test
    public void monitorSpeaksFiftyPercent() {
        // The level is broadcast sticky before the service starts, so the service can read it as
        // soon as it registers.
        device.setBatteryLevel(50);
        start(new Intent(device.app, MonitorBatteryService.class));
        assertEquals(asList("Battery is 50% charged."), device.spoken());
    }

    @Test
    public void levelSpeaksOnceUntilAnotherThresholdAndOnlyWhenSwitchedOn() {
        // Turning this switch off silences level 80, while the other level switches keep their
        // defaults.
        prefs.edit().putBoolean("prefOn80", false).commit();
        device.setBatteryLevel(51);
        start(new Intent(device.app, MonitorBatteryService.class));
        // Trace: the start at 51 speaks nothing, 80 is silent because its switch is off, and the
        // first 15 speaks. The second 15 repeats and stays silent, 50 speaks, and 15 speaks again
        // because another threshold came between.
        for (int level : new int[] {80, 15, 15, 50, 15}) {
            device.setBatteryLevel(level);
        }
        assertEquals(asList("Battery is 15% charged.", "Battery is 50% charged.",
                "Battery is 15% charged."), device.spoken());
    }

    @Test
    public void chargerEventsShowToastAndSpeak() {
        // Each charger event shows a toast and also speaks, so both are checked.
        send(Intent.ACTION_POWER_CONNECTED);
        assertEquals("Charger Connected", ShadowToast.getTextOfLatestToast());
        send(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals("Charger disconnected", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Charger Connected", "Charger disconnected"), device.spoken());
    }

    @Test
    public void chargingStateChangeIsSpoken() {
        // The charging-state action is sent as a raw action string.
        send("android.os.action.CHARGING");
        assertEquals(asList("Charger State Changed"), device.spoken());
    }

    @Test
    public void muteAndChargerSwitchSilenceEvents() {
        // Mute silences speech only: the connect toast still appears.
        prefs.edit().putBoolean("keyMute", true).commit();
        send(Intent.ACTION_POWER_CONNECTED);
        assertEquals("Charger Connected", ShadowToast.getTextOfLatestToast());
        send("android.os.action.DISCHARGING");
        // With mute off, the disconnect switch alone keeps that event silent.
        prefs.edit().putBoolean("keyMute", false).putBoolean("prefOnChargerDis", false).commit();
        send(Intent.ACTION_POWER_DISCONNECTED);
        assertTrue(device.spoken().isEmpty());
    }

    @Test
    public void textGivenBeforeInitIsSpokenInUkEnglishOnceReady() {
        // A null status leaves the engine uninitialised, so the text has to wait until the test
        // calls onInit itself.
        device.engineStatus = null;
        start(new Intent(device.app, TTS.class).putExtra("myText", "Hello"));
        assertTrue(device.spoken().isEmpty());
        TextToSpeech engine = device.engines.get(0);
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(asList("Hello"), device.spoken());
        // After SUCCESS, the queued text is spoken and the engine language is set to the UK
        // locale.
        assertEquals(Locale.UK, shadowOf(engine).getCurrentLanguage());
    }

    @Test
    public void nothingIsSpokenAfterInitError() {
        device.engineStatus = TextToSpeech.ERROR;
        // Device keeps one instance per service class, so the second start reaches the same failed
        // engine and nothing is spoken.
        start(new Intent(device.app, TTS.class).putExtra("myText", "Hello"));
        start(new Intent(device.app, TTS.class).putExtra("myText", "Again"));
        assertTrue(device.spoken().isEmpty());
    }

    /**
     * Settling runs the looper and performs any starts the app requested, so assertions see the
     * finished effects.
     */
    private void start(Intent service) {
        device.app.startService(service);
        device.settle();
    }

    private void send(String action) {
        device.app.sendBroadcast(new Intent(action));
        device.settle();
    }
}
