package com.syrovik.talking.battery.meter.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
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
        device.setBatteryLevel(Integer.parseInt(System.getProperty("level", "50")));
        Activity screen = device.launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        TextView battery = screen.findViewById(R.id.txtBatteryStatus);
        if (battery != null) {
            System.out.println("Battery: " + battery.getText());
            System.out.println("Icon: " + drawableName(screen, R.id.imageView));
            System.out.println("Speak button: " + drawableName(screen, R.id.button3));
        }
        for (String text : device.spoken()) {
            System.out.println("Spoken: " + text);
        }
    }

    private static String drawableName(Activity screen, int viewId) {
        View view = screen.findViewById(viewId);
        int resId = shadowOf(view.getBackground()).getCreatedFromResId();
        return screen.getResources().getResourceEntryName(resId);
    }
}
