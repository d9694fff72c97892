/*
 * Sets up ACRA crash reporting when the application is created. A crash report holds app, device
 * and memory fields, the stack trace and recent error-level logcat lines. It is built as JSON and
 * sent by HTTP POST with basic auth, with a dialog shown to the user. The endpoint and credentials
 * come from three Base64 strings decoded by Utils.DecB64. If any of them decodes to null, ACRA is
 * not started.
 */
package com.brarelix.crashlistic;

import android.app.Application;

import com.brarelix.house.R;
import com.brarelix.house.ads.helper.Utils;

import org.acra.ACRA;
import org.acra.BuildConfig;
import org.acra.ReportField;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.DialogConfigurationBuilder;
import org.acra.config.HttpSenderConfigurationBuilder;
import org.acra.config.LimiterConfigurationBuilder;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

public class AcraInit extends Application {
    void init(Application app) {
        final String firstValue = Utils.DecB64("aHR0cHM6Ly9wbWFyYW5nLnh5ei9BY3JhL2FjcmEucGhw");
        if (firstValue != null) {
            final String secondValue = Utils.DecB64("QWdpbFNJa2x1azU0NjU0Mw==");
            if (secondValue != null) {
                final String thirdValue = Utils.DecB64("QWdpbA==");
                if (thirdValue != null) {
                    // The logcat arguments take the last 100 lines in long format at error
                    // priority and above. Connecting times out after 5 s and reading after 20 s,
                    // and timed-out reports are kept. At most 3 reports are sent in total, and the
                    // limit resets on app update.
                    ACRA.init(app, new CoreConfigurationBuilder().withBuildConfigClass(BuildConfig.class).withReportContent(ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.PACKAGE_NAME, ReportField.PHONE_MODEL, ReportField.BRAND, ReportField.PRODUCT, ReportField.TOTAL_MEM_SIZE, ReportField.AVAILABLE_MEM_SIZE, ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE, ReportField.STACK_TRACE, ReportField.LOGCAT).withLogcatArguments("-t", "100", "-v", "long", "*:E").withReportFormat(StringFormat.JSON).withPluginConfigurations(new HttpSenderConfigurationBuilder().withUri(firstValue).withBasicAuthLogin(thirdValue).withBasicAuthPassword(secondValue).withHttpMethod(HttpSender.Method.POST).withConnectionTimeout(5000).withSocketTimeout(20000).withDropReportsOnTimeout(false).withCompress(false).build(), new DialogConfigurationBuilder().withText(getString(R.string.dialog_text)).withTitle(getString(R.string.dialog_title)).withPositiveButtonText(getString(R.string.dialog_positive)).withNegativeButtonText(getString(R.string.dialog_negative)).withResIcon(Integer.valueOf(android.R.drawable.ic_dialog_alert)).withResTheme(Integer.valueOf(R.style.InvitationDialog)).build(), new LimiterConfigurationBuilder().withOverallLimit(3).withResetLimitsOnAppUpdate(true).withEnabled(true).build()));
                }
            }
        }
    }

    /**
     * init runs before super.onCreate() so crash handling is in place as early as possible.
     * getString already works here because the Application context is attached before onCreate.
     */
    public void onCreate() {
        init(this);
        super.onCreate();
    }

    public void onTerminate() {
        super.onTerminate();
    }
}
