/*
 * Started service that keeps a battery receiver registered for its whole lifetime and speaks when
 * the level is exactly 15, 50, 80 or 100 percent. Each level has an on/off preference that
 * defaults to on, plus an "isNNNotified" flag. Speaking a level sets its own flag and clears the
 * other three, so a level is announced once until a different announced level has been spoken.
 * Speech goes through the TTS service with the "myText" extra, and this path does not consult
 * "keyMute".
 */
package com.syrovik.talking.battery.meter.notification.Services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;

public class MonitorBatteryService extends Service {

    BroadcastReceiver batteryUpdateReceiver = null;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        batteryUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra gives 0, which matches none of the announced levels.
                int level = intent.getIntExtra("level", 0);
                /*****READING SHAREDPREFERENCE*******/

                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                final boolean is15 = sharedPrefs.getBoolean("prefOn15", true);
                final boolean is50 = sharedPrefs.getBoolean("prefOn50", true);
                final boolean is80 = sharedPrefs.getBoolean("prefOn80", true);
                final boolean is100 = sharedPrefs.getBoolean("prefOn100", true);
                /*****PERFORMING ACTION ON THE BASIS OF SHAREDPREFERENCE*******/
                if ((level == 15 && is15) || (level == 50 && is50)
                        || (level == 80 && is80) || (level == 100 && is100)) {
                    // Example: at 50 with is50Notified false, is50Notified becomes true, the other
                    // three become false, and "Battery is 50% charged." is spoken; later
                    // broadcasts still at 50 stay silent until 15, 80 or 100 has been spoken.
                    if (level == 15) {
                        boolean isAlreadyNotified = sharedPrefs.getBoolean("is15Notified", false);
                        if (!isAlreadyNotified) {
                            setNotified("is15Notified", sharedPrefs);
                            speakBatteryLevel(context, level);
                        }
                    }

                    if (level == 50) {
                        boolean isAlreadyNotified = sharedPrefs.getBoolean("is50Notified", false);
                        if (!isAlreadyNotified) {
                            setNotified("is50Notified", sharedPrefs);
                            speakBatteryLevel(context, level);
                        }
                    }

                    if (level == 80) {
                        boolean isAlreadyNotified = sharedPrefs.getBoolean("is80Notified", false);
                        if (!isAlreadyNotified) {
                            setNotified("is80Notified", sharedPrefs);
                            speakBatteryLevel(context, level);
                        }

                    }

                    if (level == 100) {
                        boolean isAlreadyNotified = sharedPrefs.getBoolean("is100Notified", false);
                        if (!isAlreadyNotified) {
                            setNotified("is100Notified", sharedPrefs);
                            speakBatteryLevel(context, level);
                        }
                    }
                }
            }

            /*****METHOD TO SPEAK TEXT*******/
            private void speakBatteryLevel(Context context, int level) {
                Intent ttsIntent = new Intent(context, TTS.class);
                ttsIntent.putExtra("myText", "Battery is " + level + "% charged.");
                Log.i("BatteryState", "Level:" + level);

                // Each call starts the TTS service again with a new intent carrying the text.
                context.startService(ttsIntent);
            }
            /*****WRITE TO SHAREDPREFERENCE*******/
            private void setNotified(String key, SharedPreferences sh) {
                SharedPreferences.Editor editor = sh.edit();
                editor.putBoolean(key, true);

                if (!key.equals("is15Notified")) editor.putBoolean("is15Notified", false);
                if (!key.equals("is50Notified")) editor.putBoolean("is50Notified", false);
                if (!key.equals("is80Notified")) editor.putBoolean("is80Notified", false);
                if (!key.equals("is100Notified")) editor.putBoolean("is100Notified", false);

                editor.apply();
            }
        };
        // The sticky broadcast is delivered right away, so the current level is checked as soon as
        // the service is created.
        registerReceiver(batteryUpdateReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the receiver lives exactly as long as the
        // service.
        unregisterReceiver(batteryUpdateReceiver);
        super.onDestroy();
    }
}
