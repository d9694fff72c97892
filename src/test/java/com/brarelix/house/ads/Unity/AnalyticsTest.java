/*
 * Checks that game events sent through UnityBridge reach the analytics log only after tracking is
 * on, and checks the text each kind of event is logged with. Events are read back in order from
 * the analytics log tag, with the tracker's init line filtered out.
 */
package com.brarelix.house.ads.Unity;

import com.brarelix.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/**
 * The game's events reach the tracker once the backend's analytics entry
 * has turned tracking on (AnalisticController.Init runs 3 s after start).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void eventsAreTrackedOnceTheBackendTurnsTrackingOn() throws Exception {
        Game.start();
        // Sent before the clock reaches 3 s, while tracking is still off, so this event is missing
        // from the list.
        UnityBridge.SendDataEventAnalistic("Early", "dropped");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        UnityBridge.SendDataEventAnalistic("Garage", "open");
        UnityBridge.SendDataEventAnalistic("Garage", " ");
        UnityBridge.SendDataErorrAnalistic("Crash", "boom");
        UnityBridge.SendLevelStart("3", "Career");
        UnityBridge.SendLevelComplete("3", "Career", 120f);
        UnityBridge.SendLevelFailed("4", "Career", 0f);
        UnityBridge.SendIAPEvents("gems_100", "consumable", 0.99f, "USD", "purchase", "uri", "msg");
        List<String> tracked = ShadowLog.getLogsForTag("ByteBrewAnalistic").stream()
                .map(l -> l.msg).filter(m -> !m.equals("Byte Brew Init")).collect(Collectors.toList());
        // Traced: a blank value " " is logged as "-", and the error event shares the custom-event
        // text. Level scores and the IAP uri and message stay out of the text, while the price
        // 0.99 and the currency stay in.
        assertEquals(List.of("Custom Event Garage open", "Custom Event Garage -", "Custom Event Crash boom",
                "Start Level 3 Career", "Complete Level 3 Career", "Failed Level 4 Career",
                "IAP Event gems_100 consumable 0.99 USD purchase"), tracked);
    }
}
