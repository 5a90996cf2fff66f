/*
 * Plays the Android system around the app under Robolectric. Every action (battery level, launch,
 * open) ends in settle, which turns recorded activity and service starts into real instances. This
 * means chains such as splash to main, main to settings, or receiver to TTS service finish before
 * the caller looks. After each instance is created, readyNewEngine collects any new TextToSpeech
 * so that spoken can read all engines.
 */
package com.syrovik.talking.battery.meter.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the device's part for the launcher and the tests: it sets the battery level, starts each
 * activity and service that the app asks for (Robolectric only records those requests), and
 * reports each speech engine that the app creates as initialised with {@link #engineStatus}
 * (null leaves it uninitialised).
 */
class Device {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by class name, so a repeated start reuses the instance and only calls onStartCommand
     * again, as Android does.
     */
    final Map<String, Service> services = new HashMap<>();
    final List<TextToSpeech> engines = new ArrayList<>();
    /**
     * Tests set this to null or ERROR before starting whatever creates the engine.
     */
    Integer engineStatus = TextToSpeech.SUCCESS;
    /**
     * Kept in start order, so the last entry is the newest screen.
     */
    final List<Activity> screens = new ArrayList<>();
    /**
     * Shared by all services and counts up from 1 with each start.
     */
    private int startId;

    void setBatteryLevel(int level) {
        // Sticky, so receivers that register later still get the last level. Only the "level"
        // extra is sent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        settle();
    }

    /** Starts the activity that the manifest names for MAIN/LAUNCHER, and runs past the splash. */
    Activity launch() {
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // Moves the clock 4 seconds ahead so work delayed by the splash runs. The next settle then
        // starts whatever that work asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        // Throws IndexOutOfBoundsException if nothing was started.
        return screens.get(screens.size() - 1);
    }

    /** Starts an activity of the app from its intent, as another app or the launcher would. */
    <T extends Activity> T open(Class<T> activity) {
        app.startActivity(new Intent(app, activity));
        settle();
        // If setting up the activity starts another one, the last screen is that other one and the
        // cast throws ClassCastException.
        return activity.cast(screens.get(screens.size() - 1));
    }

    /** Runs the main looper and starts what the app asked for until nothing more is asked. */
    void settle() {
        ShadowApplication device = shadowOf(app);
        boolean started = true;
        // Repeats until a whole pass starts nothing, because a started activity or service can
        // request further starts on the looper.
        while (started) {
            shadowOf(Looper.getMainLooper()).idle();
            started = false;
            Intent intent;
            while ((intent = device.getNextStartedActivity()) != null) {
                // setup() drives the activity through create, start and resume.
                screens.add(Robolectric.buildActivity(
                        classOf(intent).asSubclass(Activity.class), intent).setup().get());
                // getLastTextToSpeechInstance reports only the newest engine, so it is checked
                // after every single start.
                readyNewEngine();
                started = true;
            }
            while ((intent = device.getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(
                            classOf(intent).asSubclass(Service.class), intent).create().get());
                }
                // Called directly with flags 0; the return value is ignored.
                services.get(name).onStartCommand(intent, 0, ++startId);
                readyNewEngine();
                started = true;
            }
        }
    }

    /** Every text that the app's speech engines have spoken, in order of the engines. */
    List<String> spoken() {
        List<String> texts = new ArrayList<>();
        for (TextToSpeech engine : engines) {
            texts.addAll(shadowOf(engine).getSpokenTextList());
        }
        return texts;
    }

    private void readyNewEngine() {
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The contains check stops an engine that is still the newest from being added or
        // initialised twice on later starts.
        if (engine != null && !engines.contains(engine)) {
            engines.add(engine);
            if (engineStatus != null) {
                // A null status leaves the listener uncalled so a test can call it itself.
                shadowOf(engine).getOnInitListener().onInit(engineStatus);
            }
        }
    }

    /** The name of the drawable resource that a view shows as its background. */
    static String drawableName(View view) {
        // Reads the resource ID that Robolectric recorded when the background drawable was loaded.
        int resId = shadowOf(view.getBackground()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(resId);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so settle needs no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
