package com.brarelix.house.ads;

import android.app.Activity;

import com.brarelix.BackendStandIn;
import com.brarelix.Logs;
import com.brarelix.house.ads.helper.PrefAds;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What an Android app calls: IklanClass, AppUpdate and InitConsents. */
@RunWith(RobolectricTestRunner.class)
public class AppCallerTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    private static Activity app() {
        // setup() takes the activity through create, start and resume, so the code under test gets
        // a live context with a main looper.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The status the old consent SDK holds, as its info update reports it. */
    private static ConsentStatus storedConsent(Activity app) {
        // A one-element array lets the anonymous listener hand its result out, since a captured
        // local must be effectively final. It stays null if the update fails or never calls back.
        ConsentStatus[] status = new ConsentStatus[1];
        ConsentInformation.getInstance(app).requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                status[0] = consentStatus;
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
            }
        });
        // The listener is delivered through the main looper, so the looper must be drained before
        // status[0] is read.
        shadowOf(app.getMainLooper()).idle();
        return status[0];
    }

    @Test
    public void levelEventsTakeTheGamesJson() throws Exception {
        Activity app = app();
        IklanClass iklan = new IklanClass(app);
        // Waits until the library has stored its "bbii3" flag, then runs the paused clock 3 s so
        // the analytics init, which runs 3 s after start, has happened before any event is sent.
        BackendStandIn.await(() -> PrefAds.getBooleanPref(app, "bbii3"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        iklan.SendLevelComplete("{\"LEVEL\":\"7\",\"SCORE\":12.5,\"STAGE\":\"Boss\"}");
        iklan.SendLevelFailed("{\"SCORE\":3}");
        // Malformed input adds no new distinct message; distinct() below also folds any repeat of
        // the same text.
        iklan.SendLevelFailed("not json");
        List<String> tracked = ShadowLog.getLogsForTag("ByteBrewAnalistic").stream()
                .map(l -> l.msg).filter(m -> m.contains("Level")).distinct().collect(Collectors.toList());
        // Traced: the first event gives LEVEL 7 and STAGE Boss, and its score stays out of the
        // message. {"SCORE":3} lacks both fields, so its message shows Level 1 and Career.
        assertEquals(List.of("Complete Level 7 Boss", "Failed Level 1 Career"), tracked);
    }

    @Test
    public void initDataRunsTheOldConsentCheck() {
        Activity app = app();
        // Forcing UNKNOWN first means the later PERSONALIZED result comes from the check itself,
        // not from a status left by an earlier test.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
        new IklanClass(app).Init_Data("{\"id_apk\":\"101\",\"data\":{\"id_app_admob\":\"ca-app-pub-0000000000000000~1000000001\","
                + "\"privacy_url\":\"https://example.com/privacy-policy.html\"}}");
        shadowOf(app.getMainLooper()).idle();
        // The check stored a decision for the unknown status.
        assertEquals(ConsentStatus.PERSONALIZED, storedConsent(app));
    }

    @Test
    public void initConsentsShowsTheFormInTheEea() {
        Activity app = app();
        Logs.plant();
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
        // Released while its update is in flight: the answer is dropped.
        InitConsents released = new InitConsents(app, "pub-0000000000000000", "https://example.com/privacy-policy.html");
        released.checkForConsent();
        // release() comes right after checkForConsent and before the looper is idled, so the
        // pending answer is never applied; the status read back is still the UNKNOWN set above.
        released.release();
        assertEquals(ConsentStatus.UNKNOWN, storedConsent(app));
        InitConsents consents = new InitConsents(app, "pub-0000000000000000", "https://example.com/privacy-policy.html");
        // With setTestForDebug called first, the check reaches the form: the log line and the
        // PERSONALIZED status below both come from that path.
        consents.setTestForDebug();
        consents.checkForConsent();
        shadowOf(app.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("InitConsents").stream().anyMatch(l -> l.msg.equals("Showing consent form")));
        assertEquals(ConsentStatus.PERSONALIZED, storedConsent(app));
    }

    @Test
    public void failedUpdateResultStartsTheFlexibleFlow() throws Exception {
        Activity app = app();
        AppUpdate update = new AppUpdate();
        update.Init(app);
        FakeAppUpdateManager store = new FakeAppUpdateManager(app);
        store.setUpdateAvailable(22);
        // The private appUpdateManager is replaced by reflection with a FakeAppUpdateManager that
        // reports version 22 as available, so the flow can be observed without a real store.
        Field manager = AppUpdate.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        manager.set(update, store);

        // A cancelled result starts nothing: no confirmation dialog appears, even after the looper
        // is drained.
        update.onActivityResult(123, Activity.RESULT_CANCELED, null);
        shadowOf(app.getMainLooper()).idle();
        assertFalse(store.isConfirmationDialogVisible());

        // RESULT_FIRST_USER is 1, the code the toast reports. This failed result restarts the
        // update as a flexible flow, whose confirmation dialog the fake shows once the looper
        // runs.
        update.onActivityResult(123, Activity.RESULT_FIRST_USER, null);
        assertEquals("Update Failed! Result Code: 1", ShadowToast.getTextOfLatestToast());
        shadowOf(app.getMainLooper()).idle();
        assertTrue(store.isConfirmationDialogVisible());
    }
}
