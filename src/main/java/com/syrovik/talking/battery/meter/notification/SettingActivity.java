/*
 * Inflates the preference tree from the settings XML resource. PreferenceActivity itself writes
 * each check box change into the default SharedPreferences, where the receivers read it.
 */
package com.syrovik.talking.battery.meter.notification;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: one check box for each announcement, stored under the keys the receivers and
 * MonitorBatteryService read.
 */
public class SettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
