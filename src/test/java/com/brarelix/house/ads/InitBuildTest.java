package com.brarelix.house.ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RatingBar;

import com.brarelix.BackendStandIn;
import com.brarelix.house.R;
import com.brarelix.house.ads.Constant.StaticConstant;
import com.brarelix.house.ads.helper.DataAppHelper;
import com.brarelix.house.ads.helper.JsonUtils;
import com.brarelix.house.ads.helper.PrefAds;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules InitBuild rests on: the protocol cipher, and the branches of the update, rate-us and deactivation checks. */
@RunWith(RobolectricTestRunner.class)
public class InitBuildTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    private static Activity open() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The one-dialog gate InitServer opens at every launch.
        PrefAds.saveBooleanPref(game, "mmm14", true);
        return game;
    }

    private static Dialog dialogAfterDelay() {
        // ShadowDialog keeps the last dialog shown, so this returns null only while none has
        // appeared in the test, and returns the earlier one when no new dialog came.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void clientAndBackendShareTheCipher() throws Exception {
        Activity game = open();
        new InitBuild(game).loadRequestDataServer();
        // mmm5 ends up holding the encrypted house-list response, as the decrypt at the end of the
        // test shows.
        BackendStandIn.await(() -> PrefAds.getStringPref(game, "mmm5") != null);
        String pkg = game.getPackageName();
        // cat_ext is MCrypt hex of the package: the backend decrypts it back.
        assertTrue(BackendStandIn.logged("DataApp comApk=" + pkg + " cat_ext=" + pkg + " -> ok"));
        assertTrue(BackendStandIn.logged("ListAds2 id_apk=101 cat_ext=" + pkg + " -> ok"));
        // What the backend encrypted decrypts on the client: the stored config and the house list.
        assertEquals(22, JsonUtils.get_uppdateVersion(game));
        assertEquals(3, new JSONArray(JsonUtils.get_isResultData(PrefAds.getStringPref(game, "mmm5"))).length());
        // A 16-byte hex payload that the backend did not produce gives null from get_isResultData
        // rather than an exception.
        assertNull(JsonUtils.get_isResultData("{\"result\":\"ok\",\"data\":\"00112233445566778899aabbccddeeff\"}"));
    }

    @Test
    public void updateDialogOnlyForAHigherBackendVersionAndOncePerLaunch() {
        Activity game = open();
        InitBuild build = new InitBuild(game);
        // versionCodeApp is the installed version the check compares against. It is static and
        // stays 21 for later tests.
        StaticConstant.versionCodeApp = 21;
        DataAppHelper.InitDataLocalUnity(game, "{\"data\":{\"version_code\":21}}");
        // Equal versions (21 against 21) show nothing.
        build.checkAppUpdateVersion(game);
        assertNull(dialogAfterDelay());

        DataAppHelper.InitDataLocalUnity(game, "{\"data\":{\"version_code\":22}}");
        // 22 is higher, so the dialog shows; cancelling it closes the gate for this launch.
        build.checkAppUpdateVersion(game);
        Dialog update = dialogAfterDelay();
        assertTrue(update.isShowing());
        update.findViewById(R.id.btnCancel).performClick();

        DataAppHelper.InitDataLocalUnity(game, "{\"data\":{\"version_code\":23}}");
        build.checkAppUpdateVersion(game);
        // Even a still higher 23 brings no second dialog: the latest dialog is still the one
        // cancelled above.
        assertSame(update, dialogAfterDelay());
    }

    @Test
    public void rateDialogSkipsOddLaunchesLowRatingsKeepItAndHighOnesEndIt() {
        Activity game = open();
        InitBuild build = new InitBuild(game);
        // mmm7 is the launch count the check reads. 3 is odd and is skipped; 4 is even and shows
        // the dialog.
        PrefAds.saveIntPref(game, "mmm7", 3);
        build.showRateUsDialog(game);
        assertNull(dialogAfterDelay());

        PrefAds.saveIntPref(game, "mmm7", 4);
        build.showRateUsDialog(game);
        Dialog first = dialogAfterDelay();
        ((RatingBar) first.findViewById(R.id.ratingBar)).setRating(3);
        // A rating of 3 counts as low: it shows a thanks toast, closes the dialog and opens no
        // store page.
        assertEquals("Thanks for your rating", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());

        // The gate is closed for this launch; the game's own dialog does not wait for it.
        build.showRateUsDialog(game);
        assertSame(first, dialogAfterDelay());
        build.showRateUsDialogOnGame(game);
        Dialog second = dialogAfterDelay();
        ((RatingBar) second.findViewById(R.id.ratingBar)).setRating(4);
        // A rating of 4 opens this app's store page.
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());

        // After a high rating, neither the game dialog nor the forced one appears again; the
        // latest dialog is still the one just rated.
        build.showRateUsDialogOnGame(game);
        build.showRateUsForceGame(game);
        assertSame(second, dialogAfterDelay());
    }

    @Test
    public void deactivationDialogNeedsBadaiOnAndAReplacement() {
        Activity game = open();
        InitBuild build = new InitBuild(game);
        // Traced: badai_aktif "0" with a replacement, then "1" without one, both show nothing; the
        // dialog needs both conditions.
        DataAppHelper.InitDataLocalUnity(game, "{\"badai_aktif\":\"0\",\"paket_badai\":\"com.example.replacement\",\"data\":{}}");
        build.checkAppAntiBadai(game);
        DataAppHelper.InitDataLocalUnity(game, "{\"badai_aktif\":\"1\",\"data\":{}}");
        build.checkAppAntiBadai(game);
        assertNull(dialogAfterDelay());

        // The replacement may be a URL rather than a package. With it and badai_aktif "1" the
        // blocking dialog appears, and a second check adds no further dialog.
        DataAppHelper.InitDataLocalUnity(game, "{\"badai_aktif\":\"1\",\"paket_badai\":\"https://example.com/new.apk\",\"data\":{}}");
        build.checkAppAntiBadai(game);
        Dialog blocking = dialogAfterDelay();
        assertTrue(blocking.isShowing());
        build.checkAppAntiBadai(game);
        assertSame(blocking, dialogAfterDelay());
    }

    @Test
    public void aReviewRefusedAfterReleaseShowsNothing() {
        Activity game = open();
        InitBuild build = new InitBuild(game);
        build.showRateUsForceGame(game);
        // release() runs before the one-second delay elapses, so the pending dialog is never
        // shown.
        build.release();
        assertNull(dialogAfterDelay());
    }
}
