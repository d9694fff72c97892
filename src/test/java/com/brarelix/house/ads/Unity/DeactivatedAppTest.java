package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brarelix.BackendStandIn;
import com.brarelix.house.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * With badai_aktif and paket_badai in the stored config (here the game's Init_Data, since the
 * package under test is fixed), CheckAppAntiBadai shows the blocking dialog; its button opens the
 * replacement and ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class DeactivatedAppTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.start();
    }

    @Test
    @SuppressWarnings("removal")
    public void blockingDialogOpensTheReplacement() throws Exception {
        Activity game = Game.start();
        UnityBridge.Init_Data("{\"id_apk\":\"101\",\"badai_aktif\":\"1\",\"paket_badai\":\"com.example.replacement\","
                + "\"data\":{\"delay\":20}}");
        UnityBridge.CheckAppAntiBadai();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog blocking = ShadowDialog.getLatestDialog();
        assertTrue(blocking.isShowing());
        assertTrue(((TextView) blocking.findViewById(R.id.tvContent)).getText().toString().contains("deactivate"));

        // The button ends the process after starting the store: keep this JVM alive.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            blocking.findViewById(R.id.btnUpdate).performClick();
            fail("the process should end");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("market://details?id=com.example.replacement", shadowOf(game).getNextStartedActivity().getDataString());
    }
}
