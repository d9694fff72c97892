/*
 * Starts the game, calls UnityBridge's three link methods in turn, and checks the data URI of the
 * intent each one starts: the store page for the game's own package, a developer page, and the
 * privacy URL from the backend's config.
 */
package com.brarelix.house.ads.Unity;

import android.app.Activity;

import com.brarelix.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The game's store, developer and privacy links. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void linksOpenStorePagesAndPrivacyUrl() throws Exception {
        Activity game = Game.start();
        UnityBridge.OpenApplicationPlayStore();
        // Each getNextStartedActivity call takes the intent off the shadow's queue, so each check
        // sees only the intent from the call just before it.
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
        UnityBridge.MoreAppOnApplicationPlayStore();
        assertEquals("market://dev?id=Telvivan", shadowOf(game).getNextStartedActivity().getDataString());
        UnityBridge.OpenPrivacyURL();
        assertEquals("https://example.com/privacy-policy.html", shadowOf(game).getNextStartedActivity().getDataString());
    }
}
