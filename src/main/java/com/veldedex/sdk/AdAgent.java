/*
 * Forwards the game's ad requests to an ad SDK singleton, posting any work that touches views onto
 * the activity's UI thread with runOnUiThread. setContent must run first: it stores the activity
 * and starts both SDK singletons, and every other method uses mActivity, so calling them earlier
 * throws a NullPointerException. Banner and native ads are shown and hidden through the SDK.
 * Interstitial and rewarded ads are shown only when the SDK reports one ready. A fully watched
 * rewarded video is reported back to the SDK and sent to the Unity side as a message.
 */
package com.veldedex.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.unity3d.player.UnityPlayer;
import com.cytenia.ads.api.CyteNiaAds;
import com.cytenia.ads.api.listener.BannerAdListener;
import com.cytenia.ads.api.listener.InterstitialAdListener;
import com.cytenia.ads.api.listener.NativeAdListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.base.ZeusOSSDK;

public class AdAgent {
    private MaxAdView mBannerView;
    private RelativeLayout mBannerAdContainer;

    private MaxAdView mMRECAdView;
    private RelativeLayout mMRECContainer;

    private RelativeLayout mNativeContainer;

    private MaxInterstitialAd mInterstitialAd;
    private int retryAttemptInter = 0;

    private MaxRewardedAd mRewardedAd;
    private int retryAttemptRewarded = 0;

    private Activity mActivity;
    private static final String TAG = "AdAgent";

    /**
     * These flags are static, so their values are shared by every AdAgent instance rather than
     * held per object.
     */
    private static boolean hasBanner = false;
    private static boolean hasInterstitial = false;
    private static boolean hasNative = false;
    private static boolean hasRewardVideoAd = false;
    private static boolean isMRECReady = false;
    private static boolean canShowBanner = false;
    private static boolean isRewardVideoLoading = false;

    private MaxNativeAdLoader mNativeAdLoader;
    private MaxAd mNativeAd;

    /**
     * The load methods write these flags from their showWhenLoaded or preload argument.
     */
    private static boolean mIsLoadedAndShowInterstitial = false;
    private static boolean mIsLoadedAndShowNative = false;
    private static boolean mIsLoadedAndShowRewardVideo = false;

    /**
     * The activity is stored before either SDK is initialised, and the same activity is passed to
     * both init calls.
     */
    public void setContent(Activity activity) {
        mActivity = activity;
        ZeusOSSDK.getInstance().init(activity);
        CyteNiaAds.getInstance().init(activity);
    }

    public void showBanner() {
        Log.i(TAG, " showBanner ");

        // The flag is set on the calling thread before the banner request is posted, so it
        // reflects the request even before the UI thread has run it.
        canShowBanner = true;
        mActivity.runOnUiThread(() -> {
            // Gravity.BOTTOM anchors the banner to the bottom of the screen. The listener
            // callbacks only log.
            CyteNiaAds.getInstance().showBannerAd(mActivity, Gravity.BOTTOM, new BannerAdListener() {
                @Override
                public void onAdHide() {
                    Log.d(TAG, "banner ad onAdHide");
                }

                @Override
                public void onAdShow() {
                    Log.d(TAG, "banner ad onAdShow");
                }

                @Override
                public void onAdError(int errorCode, String message) {
                    Log.d(TAG, "banner ad onAdError code = " + errorCode + "; msg = " + message);
                }

            });
        });
    }

    public void hideBanner() {
        Log.i(TAG, " hideBanner ");
        // The flag is cleared before the hide request is posted, which mirrors the order in
        // showBanner.
        canShowBanner = false;
        mActivity.runOnUiThread(() -> {
            CyteNiaAds.getInstance().hideBanner();
        });
    }

    public void destroyBanner() {
        Log.i(TAG, " removeBanner ");
        mActivity.runOnUiThread(() -> {
        });
    }

    public void loadInterstitialAd(boolean showWhenLoaded, String extra) {
        Log.d(TAG, " loadInterstitialAd show:" + showWhenLoaded);
        // The request is only recorded in the static flag. This method does not call the SDK.
        mIsLoadedAndShowInterstitial = showWhenLoaded;
    }

    public boolean hasInterstitialAd() {
        return true;
    }

    public void showInterstitialAd(String playid) {
        Log.d(TAG, " showInterstitialAd ");

        // If no interstitial is ready, the method returns without an error and without starting a
        // load, so the caller gets no signal that nothing was shown.
        if (!CyteNiaAds.getInstance().hasInterstitialAd()) {
            return;
        }

        // playid is passed straight to the SDK as the placement for this impression.
        CyteNiaAds.getInstance().showInterstitialAd(mActivity, playid, new InterstitialAdListener() {
            @Override
            public void onAdClose() {
                Log.d(TAG, "interstitial ad  onAdClose");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "interstitial ad  onAdShow");
            }

            @Override
            public void onAdError(int errorCode, String message) {
                Log.d(TAG, "interstitial ad  onAdError code = " + errorCode + "; msg = " + message);
            }

        });
    }

    public void loadRewardVideoAd(boolean showWhenLoaded, String extra) {
        Log.d(TAG, " loadRewardVideoAd ");
        mIsLoadedAndShowRewardVideo = showWhenLoaded;
    }

    public boolean isRewardVideoReady() {
        return true;
    }

    public void showRewardVideoAd(String sceneId) {
        Log.d(TAG, " showRewardVideoAd ");
        // If no video is ready, nothing is shown and no callback fires, so the game never receives
        // OnRewardVideoWatched for this request.
        if (CyteNiaAds.getInstance().hasRewardVideoAd()) {
            // The button click is reported to the SDK before the show call, using the same
            // sceneId.
            CyteNiaAds.getInstance().onRVButtonClick(sceneId);
            CyteNiaAds.getInstance().showRewardVideoAd(mActivity, sceneId, new RewardVideoAdListener() {
                @Override
                public void onVideoPlayStart() {
                    Log.d(TAG, "reward ad onVideoPlayStart");
                }

                @Override
                public void onVideoPlayFinish() {
                    Log.d(TAG, "reward ad onVideoPlayFinish");
                }

                @Override
                public void onAdClose(boolean finish) {
                    Log.d(TAG, "reward ad onAdClose  " + finish);
                    // The reward is granted only when finish is true. A video closed early arrives
                    // with finish false and sends nothing to either the SDK or Unity.
                    if (finish) {
                        CyteNiaAds.getInstance().onGameRewarded(sceneId);
                        // The message goes to the Unity GameObject named
                        // AdsDordevoGooglePlayHandler and calls its OnRewardVideoWatched method
                        // with an empty string argument.
                        UnityPlayer.UnitySendMessage("AdsDordevoGooglePlayHandler", "OnRewardVideoWatched", "");
                    }
                }

                @Override
                public void onAdShow() {
                    Log.d(TAG, "reward ad onAdShow");
                }

                @Override
                public void onAdError(int errorCode, String message) {
                    Log.d(TAG, "reward ad onAdError code = " + errorCode + "; msg = " + message);
                }

            });
        }
    }

    public void loadNativeAd(boolean preload) {
        Log.d(TAG, " loadNativeAd ");
        mIsLoadedAndShowNative = preload;
    }

    public void showNativeAd(int x, int y, int width, int height) {
        Log.d(TAG, " showNativeAd ");
        mActivity.runOnUiThread(() -> {
            // The position and size are passed through unchanged. "end" is a fixed placement name
            // used for every native ad shown here.
            CyteNiaAds.getInstance().showNativeAd(mActivity, x, y, width, height, "end", new NativeAdListener() {
                @Override
                public void onAdHide() {
                    Log.d(TAG, "native ad onAdHide");
                }

                @Override
                public void onAdShow() {
                    Log.d(TAG, "native ad onAdShow");
                }

                @Override
                public void onAdError(int errorCode, String message) {
                    Log.d(TAG, "native ad onAdError code = " + errorCode + "; msg = " + message);
                }

            });
        });
    }

    public void hideNativeAd() {
        Log.d(TAG, " hideNativeAd ");
        mActivity.runOnUiThread(() -> {
            CyteNiaAds.getInstance().hideNativeAd();
        });
    }

    public boolean hasNativeAd() {
        // Unlike hasInterstitialAd and isRewardVideoReady, this asks the SDK for its real
        // readiness.
        return CyteNiaAds.getInstance().hasNativeAd();
    }

    public void onResume() {
    }

    public void onDestroy() {
        destroyBanner();
        // The null checks skip destroy when the field was never assigned.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }

        if (mNativeAdLoader != null) {
            mNativeAdLoader.destroy();
        }
        // Dropping the reference lets the native ad object be garbage-collected once the activity
        // is gone.
        mNativeAd = null;

    }

    void ShowToastText(String message) {
        // A Toast must be created on the UI thread, so it is posted there, which means this method
        // can be called from a background thread.
        mActivity.runOnUiThread(() -> {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        });
    }
}
