// Stand-in for the Google User Messaging Platform SDK, not the SDK.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    public enum DebugGeography {
        DEBUG_GEOGRAPHY_EEA
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * Both setters ignore their argument, unlike the real builder.
         */
        public Builder addTestDeviceHashedId(String hashedDeviceId) {
            return this;
        }

        public Builder setDebugGeography(DebugGeography debugGeography) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
