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
import com.brarelix.house.R;

public class AppUpdate {
    private static final int FLEXIBLE_APP_UPDATE_REQ_CODE = 123;
    private AppUpdateManager appUpdateManager;
    private Context context;
    private InstallStateUpdatedListener installStateUpdatedListener;

    /**
     * Call this before any other method, since checkUpdate uses appUpdateManager without a null
     * check.
     */
    public void Init(Context context) {
        this.context = context;
        this.appUpdateManager = AppUpdateManagerFactory.create(context);
    }

    private void checkUpdate() {
        this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                // 2 = update available, 0 = flexible update type, 11 = downloaded
                if (result.updateAvailability() == 2 && result.isUpdateTypeAllowed(0)) {
                    AppUpdate.this.startUpdateFlow(result);
                } else if (result.installStatus() == 11) {
                    AppUpdate.this.popupSnackBarForCompleteUpdate();
                }
            }
        });
    }

    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Only results for FLEXIBLE_APP_UPDATE_REQ_CODE are handled; others are ignored.
        if (requestCode == 123) {
            // 0 and -1 are Activity.RESULT_CANCELED and RESULT_OK. Any other code counts as a
            // failure.
            if (resultCode == 0) {
                Toast.makeText(this.context, "Update canceled by user! Result Code: " + resultCode, 1).show();
            } else if (resultCode == -1) {
                Toast.makeText(this.context, "Update success! Result Code: " + resultCode, 1).show();
            } else {
                Toast.makeText(this.context, "Update Failed! Result Code: " + resultCode, 1).show();
                // After a failure, query again so a pending or downloaded update is still offered.
                checkUpdate();
            }
        }
    }

    private void startUpdateFlow(AppUpdateInfo result) {
        // 11 = downloaded: offer the install and stop listening.
        this.installStateUpdatedListener = state -> {
            if (state.installStatus() == 11) {
                popupSnackBarForCompleteUpdate();
                removeInstallStateUpdateListener();
            }
        };
        this.appUpdateManager.registerListener(this.installStateUpdatedListener);
        try {
            this.appUpdateManager.startUpdateFlowForResult(result, 0, (Activity) this.context, FLEXIBLE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            removeInstallStateUpdateListener();
        }
    }

    private void removeInstallStateUpdateListener() {
        AppUpdateManager appUpdateManager = this.appUpdateManager;
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this.installStateUpdatedListener);
        }
    }

    private void popupSnackBarForCompleteUpdate() {
        // The context must be an Activity or these casts throw. 16908290 is android.R.id.content,
        // and -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until the user taps INSTALL.
        Snackbar.make(((Activity) this.context).findViewById(16908290).getRootView(), "New app is ready!", -2).setAction("INSTALL", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUpdate.this.appUpdateManager != null) {
                    AppUpdate.this.appUpdateManager.completeUpdate();
                }
            }
        }).setActionTextColor(((Activity) this.context).getResources().getColor(R.color.colorAccent)).show();
    }
}
