/*
 * Manual entry point that runs as a JUnit test. It launches the app through Device and prints the
 * final screen, its battery views and the speech, so the app can be tried without a device.
 */
package com.syrovik.talking.battery.meter.notification;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app on Robolectric with the battery at -Dlevel (50 unless given) and prints
 * what it shows and says. Surefire's default pattern leaves it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() {
        Device device = new Device();
        // Integer.parseInt throws NumberFormatException on a non-numeric -Dlevel. The level is set
        // before launch so that the first screen already finds the sticky battery broadcast.
        device.setBatteryLevel(Integer.parseInt(System.getProperty("level", "50")));
        Activity screen = device.launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        TextView battery = screen.findViewById(R.id.txtBatteryStatus);
        // The last screen may lack this view, for example if launch ends on another activity. In
        // that case only the screen name and speech are printed.
        if (battery != null) {
            System.out.println("Battery: " + battery.getText());
            System.out.println("Icon: " + Device.drawableName(screen.findViewById(R.id.imageView)));
            System.out.println("Speak button: "
                    + Device.drawableName(screen.findViewById(R.id.button3)));
        }
        for (String text : device.spoken()) {
            System.out.println("Spoken: " + text);
        }
    }
}
