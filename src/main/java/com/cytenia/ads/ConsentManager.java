/*
 * Runs the User Messaging Platform consent flow for ad personalisation. init requests a consent
 * info update for the given activity; on success, if a form is available, loadAndShowConsentForm
 * loads it and shows it when the consent status is REQUIRED. Dismissing the form loads it again,
 * so it reappears for as long as the status stays REQUIRED. Failures at either step are only
 * logged, and nothing reports the outcome to the caller.
 */
package com.cytenia.ads;

import android.app.Activity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.cytenia.base.common.utils.LogUtils;

import java.util.List;

public class ConsentManager {
    private static final String TAG = ConsentManager.class.getName();
    /**
     * Only read by init, so setTestDeviceIds must be called before it.
     */
    private List<String> testDeviceIds;
    private ConsentForm consentForm;
    private ConsentInformation consentInformation;
    /**
     * Stored by init and reused by every later form load and show.
     */
    private Activity activity;

    /**
     * 欧盟人群广告合规相关
     */
    private void loadAndShowConsentForm() {
        UserMessagingPlatform.loadConsentForm(activity, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm form) {
                        LogUtils.d(TAG, "[gdpr] onConsentFormLoadSuccess");
                        consentForm = form;
                        LogUtils.d(TAG, "[gdpr] ConsentStatus :" + consentInformation.getConsentStatus());
                        // The form is shown only when the status is REQUIRED; any other status
                        // leaves it loaded but unshown.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            // On dismissal the form is reloaded and the status checked again, so
                            // the user keeps seeing it until consent is no longer REQUIRED.
                            consentForm.show(activity,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError e) {
                                            // Handle dismissal by reloading form.
                                            loadAndShowConsentForm();
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError e) {
                        LogUtils.d(TAG, "[gdpr] onConsentFormLoadFailure :" + e.getMessage());
                    }
                }
        );
    }

    public void init(Activity activity) {
        LogUtils.d(TAG, "[gdpr init]");
        this.activity = activity;
        ConsentDebugSettings.Builder debugSettings = new ConsentDebugSettings.Builder(activity);
        debugSettings.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
        // A null or empty list adds no hashed test device ids.
        if(testDeviceIds!=null && testDeviceIds.size()>0){
            for (String testDeviceId : testDeviceIds) {
                debugSettings.addTestDeviceHashedId(testDeviceId);
            }
        }
        debugSettings.build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setConsentDebugSettings(null).build();
        // Kept in a field because the success callback and loadAndShowConsentForm both read its
        // status.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // No form is loaded when the update succeeds but isConsentFormAvailable is
                        // false.
                        LogUtils.d(TAG, "[gdpr] onConsentInfoUpdateSuccess");
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadAndShowConsentForm();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError e) {
                        // An update failure is logged and the flow stops there.
                        LogUtils.d(TAG, "[gdpr] onConsentInfoUpdateFailure :" + e.getMessage());
                    }
                });
    }


    public void setTestDeviceIds(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

}
