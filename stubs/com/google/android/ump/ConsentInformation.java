/* Stand-in for Google's UMP ConsentInformation: not Google's code. */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    /**
     * This stub lacks UMP's UNKNOWN and NOT_REQUIRED statuses.
     */
    interface ConsentStatus {
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    int getConsentStatus();

    boolean isConsentFormAvailable();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener success,
                                  OnConsentInfoUpdateFailureListener failure);
}
