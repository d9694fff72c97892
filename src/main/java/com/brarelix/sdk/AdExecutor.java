package com.brarelix.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a listener on the main thread after a delay.
 */
public class AdExecutor {

    public interface WaitListener {
        void onWaitEnd();
    }

    /**
     * Calls listener.onWaitEnd() on the main thread after the given number of seconds.
     */
    public static void waitSecond(int seconds, WaitListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(listener::onWaitEnd, seconds * 1000L);
    }
}
