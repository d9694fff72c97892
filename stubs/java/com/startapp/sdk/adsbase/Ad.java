// Stand-in for the StartApp SDK, not the SDK.
package com.startapp.sdk.adsbase;

public class Ad {
    String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
