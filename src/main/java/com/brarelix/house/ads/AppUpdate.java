/*
 * Runs a flexible in-app update through Play Core's AppUpdateManager. Init must be called first:
 * it stores the context and creates the manager. checkUpdate queries update info, then either
 * starts the flexible flow or, if an update is already downloaded, shows an indefinite snackbar
 * whose INSTALL action calls completeUpdate. The host activity must forward onActivityResult so
 * that results with this request code are reported by toast, and a failure triggers a fresh check.
 * While the flow runs, a registered install-state listener waits for DOWNLOADED, then shows the
 * snackbar and unregisters itself.
 */
package com.brarelix.house.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.brarelix.house.R;

public class AppUpdate {
    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult ignores every other code.
     */
    private static final int FLEXIBLE_APP_UPDATE_REQ_CODE = 123;
    private AppUpdateManager appUpdateManager;
    private Context context;
    private InstallStateUpdatedListener installStateUpdatedListener;

    /**
     * Must run before any other method, since each one uses appUpdateManager or context; context
     * is later cast to Activity.
     */
    public void Init(Context context) {
        this.context = context;
        this.appUpdateManager = AppUpdateManagerFactory.create(context);
    }

    private void checkUpdate() {
        this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                // Availability is tested first, so a DOWNLOADED status is only acted on when no
                // flexible update is being offered.
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    AppUpdate.this.startUpdateFlow(result);
                } else if (result.installStatus() == InstallStatus.DOWNLOADED) {
                    AppUpdate.this.popupSnackBarForCompleteUpdate();
                }
            }
        });
    }

    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if (requestCode == FLEXIBLE_APP_UPDATE_REQ_CODE) {
            // Any code other than RESULT_CANCELED and RESULT_OK counts as a failure.
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this.context, "Update canceled by user! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this.context, "Update success! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.context, "Update Failed! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
                // Queries update info again, which may restart the flow or show the install
                // snackbar.
                checkUpdate();
            }
        }
    }

    private void startUpdateFlow(AppUpdateInfo result) {
        // Once downloaded, offer the install and stop listening.
        this.installStateUpdatedListener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
                removeInstallStateUpdateListener();
            }
        };
        // Registered before the flow starts, so a DOWNLOADED event during the flow reaches the
        // listener.
        this.appUpdateManager.registerListener(this.installStateUpdatedListener);
        try {
            this.appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.FLEXIBLE, (Activity) this.context, FLEXIBLE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            // The flow never launched, so the listener is dropped rather than left registered.
            removeInstallStateUpdateListener();
        }
    }

    private void removeInstallStateUpdateListener() {
        if (appUpdateManager != null) {
            // Unregisters only the listener stored by the latest startUpdateFlow call.
            appUpdateManager.unregisterListener(this.installStateUpdatedListener);
        }
    }

    private void popupSnackBarForCompleteUpdate() {
        // The context must be an Activity or these casts throw. The bar stays until the user taps
        // INSTALL.
        Snackbar.make(((Activity) this.context).findViewById(android.R.id.content).getRootView(), "New app is ready!", Snackbar.LENGTH_INDEFINITE).setAction("INSTALL", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUpdate.this.appUpdateManager != null) {
                    // Asks Play Core to install the already downloaded update.
                    AppUpdate.this.appUpdateManager.completeUpdate();
                }
            }
        }).setActionTextColor(((Activity) this.context).getResources().getColor(R.color.colorAccent)).show();
    }
}
