/*
 * Stand-in for Google's User Messaging Platform: not Google's code. Consent is REQUIRED and the
 * form available until the form has been shown once on this device; then consent is OBTAINED.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UserMessagingPlatform {
    private static final String TAG = "UserMessagingPlatform";
    private static final String KEY_OBTAINED = "consent_obtained";

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        SharedPreferences store = store(context);
        return new ConsentInformation() {
            @Override
            public int getConsentStatus() {
                return store.getBoolean(KEY_OBTAINED, false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
            }

            @Override
            public boolean isConsentFormAvailable() {
                return getConsentStatus() == ConsentStatus.REQUIRED;
            }

            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener success,
                                                 OnConsentInfoUpdateFailureListener failure) {
                // Succeeds at once and ignores the activity and params, whereas Google's UMP
                // fetches consent info from its servers and can fail.
                success.onConsentInfoUpdateSuccess();
            }
        };
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
                                       OnConsentFormLoadFailureListener failure) {
        // The form always loads, and showing it records consent with no UI or user choice, unlike
        // Google's form.
        success.onConsentFormLoadSuccess((activity, dismissed) -> {
            Log.i(TAG, "consent form shown");
            store(context).edit().putBoolean(KEY_OBTAINED, true).apply();
            dismissed.onConsentFormDismissed(null);
        });
    }
}
