/*
 * Stand-in for the Facebook Audience Network load error read by BaseAdActivity.onError: carries
 * a message only. The stand-in ads never report one themselves.
 */
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
