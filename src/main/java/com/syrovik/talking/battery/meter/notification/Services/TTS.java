/*
 * Creates one SpeechManager when the service is created, passes it the text of every start, and
 * shuts it down when the service is destroyed. Starts therefore rely on onCreate having run first,
 * which Android guarantees for a started service.
 */
package com.syrovik.talking.battery.meter.notification.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syrovik.talking.battery.meter.notification.Helper.SpeechManager;

/**
 * Started service that speaks the "myText" extra of each start through one SpeechManager.
 */
public class TTS extends Service {

    private SpeechManager speechManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so clients can only start the service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        speechManager = new SpeechManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        speechManager.speakText(intent.getStringExtra("myText"));
        // START_NOT_STICKY: if the process is killed, Android does not recreate the service unless
        // new starts are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        speechManager.shutdown();
        super.onDestroy();
    }
}
