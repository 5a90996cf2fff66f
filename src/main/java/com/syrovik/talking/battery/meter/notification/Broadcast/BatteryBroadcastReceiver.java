/*
 * Turns charger connect and disconnect broadcasts into a log line, a toast and, when allowed,
 * spoken text. The matching message goes into an intent for the TTS service under the "myText"
 * extra. The service starts only when that event's own preference is on and the shared "keyMute"
 * preference is off.
 */
package com.syrovik.talking.battery.meter.notification.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.syrovik.talking.battery.meter.notification.Services.TTS;

public class BatteryBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Intent ttsIntent = new Intent(context, TTS.class);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean txtAloud = false;
        boolean isMute = sp.getBoolean("keyMute", false);
        // Any other action leaves txtAloud false, so only the preferences are read and nothing is
        // spoken.
        switch (action) {
            case Intent.ACTION_POWER_CONNECTED:
                Log.i("BatteryReceiver", "Charger Connected");
                Toast.makeText(context, "Charger Connected", Toast.LENGTH_SHORT).show();
                ttsIntent.putExtra("myText", "Charger Connected");
                // Both event preferences default to true, so each event is spoken until the user
                // turns it off in settings.
                txtAloud = sp.getBoolean("prefOnCharger", true);
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                Log.i("BatteryReceiver", "Charger disconnected");
                Toast.makeText(context, "Charger disconnected", Toast.LENGTH_SHORT).show();
                ttsIntent.putExtra("myText", "Charger disconnected");
                txtAloud = sp.getBoolean("prefOnChargerDis", true);
                break;
        }
        if (txtAloud && !isMute) {
            context.startService(ttsIntent);
        }
    }
}
