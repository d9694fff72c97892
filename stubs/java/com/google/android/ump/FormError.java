// Stand-in for the Google User Messaging Platform SDK, not the SDK.
package com.google.android.ump;

public interface FormError {
    int getErrorCode();

    String getMessage();
}
