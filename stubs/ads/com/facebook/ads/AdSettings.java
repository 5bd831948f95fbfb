/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): only what the app
 * calls, so that its own ad code runs. No ad is fetched or shown.
 */
package com.facebook.ads;

public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
