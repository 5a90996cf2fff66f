/*
 * Speaks the fixed text "Charger State Changed" for any broadcast it receives, by starting the TTS
 * service with that text under "myText". The only gate is "keyMute", which is read fresh on each
 * call, so toggling mute in MainActivity applies to the next event.
 */
package com.syrovik.talking.battery.meter.notification.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrovik.talking.battery.meter.notification.Services.TTS;

public class BatteryStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isMute = sp.getBoolean("keyMute", false);

        Intent ttsIntent = new Intent(context, TTS.class);
        ttsIntent.putExtra("myText", "Charger State Changed");
        if (!isMute) {
            context.startService(ttsIntent);
        }

    }
}
