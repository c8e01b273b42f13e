package com.cytenia.ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;
import com.cytenia.ads.api.listener.InitListener;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;
import com.cytenia.base.common.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 广告初始化
 */
public class AdMobInit {
    private static final String TAG = AdMobInit.class.getName();
    private static List<String> testDeviceIds;

    /**
     * 设置测试设备Id
     *
     * @param deviceIds 设备id
     */
    public static void setTestDeviceIds(List<String> deviceIds) {
        testDeviceIds = deviceIds;
    }

    /**
     * 初始化admob
     */
    public static void initialize(Activity activity, InitListener listener) {
        // Each call adds another listener. The activity passed here is the one forwarded to
        // IronSource on every resume and pause.
        ZeusOSSDK.getInstance().addLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onResume() {
                LogUtils.d(TAG, "AdMobAd onResume");
                IronSource.onResume(activity);
            }

            @Override
            public void onPause() {
                LogUtils.d(TAG, "AdMobAd onPause");
                IronSource.onPause(activity);
            }
        });
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LogUtils.d(TAG, "admob init complete");
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                    String adapter = entry.getKey();
                    AdapterStatus status = entry.getValue();
                    LogUtils.d(TAG, "adapter = " + adapter + "; status = " + status.getInitializationState() +
                            "des = " + status.getDescription() + "; latency = " + status.getLatency());
                }
                // Applied only after init completes, and only for a non-empty list.
                if (testDeviceIds != null && testDeviceIds.size() > 0) {
                    //测试设备
                    RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);
                }
                // The caller is told init has finished before any ad is preloaded.
                if (listener != null) {
                    listener.onFinish();
                }
                // Preloading is posted to the main thread and runs 1000 ms after init completes.
                // It uses the singletons whether or not AdManager created managers for them.
                ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // admob 初始化操作需要在初始化回调回来后，再执行初始化操作
                        RewardVideoManager.getInstance().onSdkInitialized();
                        // A passive switch of 2 skips the interstitial preload. The reward and
                        // native preloads always run.
                        if (AdConfig.getPassiveAdsSwitch() != 2) {
                            InterstitialAdManager.getInstance().loadAd();
                        }
                        NativeAdManager.getInstance().loadAd();
                    }
                }, 1000L);
            }
        });
    }
}
