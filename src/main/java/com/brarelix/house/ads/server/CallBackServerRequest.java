/*
 * Callback for an asynchronous step that reports whether the step succeeded as one boolean.
 */
package com.brarelix.house.ads.server;

public interface CallBackServerRequest {
    void OnFinish(boolean status);
}
