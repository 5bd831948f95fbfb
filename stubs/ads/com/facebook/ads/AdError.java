/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): only what the app
 * calls, so that its own ad code runs. No ad is fetched or shown.
 */
package com.facebook.ads;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
