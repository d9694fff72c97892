package com.brarelix.house.ads.listener;

/**
 * Lets a house ad activity report back to the ad that started it, with messages such as
 * "ON_SHOW", "ON_CLICK" and "ON_CLOSE".
 */
public interface SharedHouseInterCallback {
    void setSharedData(String message);
}
