// Stand-in for the ad service's listener: no ad service is reached from this build.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Only this callback exists here, unlike the real AdListener, which also has load callbacks.
     */
    public void onAdClosed() {
    }
}
