/*
 * Callback interface with a single no-argument method, OnInit.
 */
package com.brarelix.house.ads.listener;

public interface ConsentListener {
    void OnInit();
}
