/*
 * Keeps one native ad loaded in the background and lays it out in a floating frame over the
 * activity's content at pixel coordinates the caller gives. The RewardCallback passed to
 * NativeAdLoader updates the loading and showing state, and loadAd checks that state before every
 * request. show checks state and size, places a reused FrameLayout wrapper inside
 * android.R.id.content and hands it to showIn, which asks the loader to render the ad there. init
 * must come first: it creates the loader and starts a timer that retries idle loads, and hiding an
 * ad starts the next load.
 */
package com.cytenia.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytenia.ads.api.listener.NativeAdListener;
import com.cytenia.base.common.utils.DimensUtils;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NativeAdManager {

    private static NativeAdManager instance;
    private NativeAdLoader loader;
    private boolean loaded;
    private boolean loading;
    private boolean showing;
    /**
     * Counts consecutive load failures. Only a successful load resets it, and at 5 loadAd stops
     * requesting, timer retries included.
     */
    private int loadFailedCount = 0;

    private static final String TAG = NativeAdManager.class.getName();

    private Timer timer;
    private TimerTask timerTask;

    private NativeAdListener listener;
    /**
     * Holds at most one wrapper, keyed by the hash code of the activity that last showed an ad;
     * showing in another activity clears the map first.
     */
    private Map<Integer, ViewGroup> containers;

    private static final Object LOCK = new Object();

    private NativeAdManager() {
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * The task first runs 60 s after init and then every 30 s on a background thread. It posts
     * loadAd to the main thread only while nothing is loaded, loading or showing.
     */
    private void startTimer() {
        cancelTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "native ad load timer is running" + "," + "current state: mLoaded = " + loaded + ", mLoading = "
                            + loading + ", mShowing = " + showing + ", mLoadFailedCount = " + loadFailedCount);
                    if (!loaded && !loading && !showing) {
                        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loadAd();
                            }
                        });
                    }
                }
            };
        }
        timer.schedule(timerTask, 1000 * 60, 1000 * 30);
    }

    public void show(Activity activity, int x, int y, int width, int height,String placement,NativeAdListener listener) {
        this.listener = listener;
        // 开关值为 2 时不展示广告
        if (AdConfig.getPassiveAdsSwitch() == 2) {
            return;
        }

        // Each rejection below reports its own code: 20002 while an ad is on screen, 20004 when
        // none is loaded (a load is also started), and -1 for a size of 100 px or less on either
        // side.
        if (showing) {
            LogUtils.e(TAG, "native ad is showing,please call show after close ad");
            if (listener != null) {
                listener.onAdError(20002, "native is showing");
            }
            return;
        }
        if (!loaded) {
            LogUtils.d(TAG, "native ad not ready,start to load ad");
            if (listener != null) {
                listener.onAdError(20004, "native is not ready,try show later");
            }
            loadAd();
            return;
        }
        if (containers == null) {
            containers = new HashMap<>(1);
        }
        if (width <= 100 || height <= 100) {
            if (listener != null) {
                listener.onAdError(-1, "width or height error.");
            }
            return;
        }

        // Negative offsets are mirrored, so x = -30 is treated as 30 from the left edge.
        if (x < 0) {
            x = -x;
        }

        if (y < 0) {
            y = -y;
        }

        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout wrapper = (FrameLayout) containers.get(activity.hashCode());
        if (wrapper == null) {
            wrapper = new FrameLayout(activity);
            containers.clear();
            containers.put(activity.hashCode(), wrapper);
        }
        // The wrapper is detached before being added again, because adding a view that still has a
        // parent throws IllegalStateException.
        wrapper.setVisibility(View.GONE);
        content.removeView(wrapper);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Right and bottom margins fill the rest of the window. For a 1080 x 1920 window with x =
        // 40, y = 100, width 1000 and height 600, the margins are 40, 100, 40 and 1220.
        params.setMargins(x, y, DimensUtils.getWindowWidth(activity) - x - width,
                DimensUtils.getWindowHeight(activity) - y - height);
        content.addView(wrapper, params);
        showIn(activity, wrapper,placement, listener);
    }

    /**
     * Performs none of the checks that show does, so direct callers supply their own container,
     * and the switch, showing and loaded checks do not apply.
     */
    public void showIn(Activity activity, ViewGroup container,String placement, NativeAdListener listener) {
        this.listener = listener;
        if (loader != null) {
            loader.show(activity, container,placement);
        }
    }

    public void init(Context context, String adUnitId) {
        this.loader = new NativeAdLoader(context, adUnitId, callback);
        startTimer();
    }

    private RewardCallback callback = new RewardCallback() {
        @Override
        public void onShow() {
            if (listener != null) {
                listener.onAdShow();
            }
            // loaded is cleared because the shown ad is used up, so the loadAd after hide can
            // fetch another.
            showing = true;
            loaded = false;
        }

        @Override
        public void onLoadError(int errorCode, String errorMessage) {
            if (listener != null) {
                listener.onAdError(errorCode, errorMessage);
            }
            loaded = false;
            loading = false;
            loadFailedCount++;
        }

        @Override
        public void onLoaded() {
            loadFailedCount = 0;
            loaded = true;
            loading = false;
        }

        @Override
        public void onHide() {
            if (listener != null) {
                listener.onAdHide();
            }
            loaded = false;
            showing = false;
            // Starts the next load as soon as the ad is hidden rather than waiting for the timer.
            loadAd();
        }
    };

    public boolean hasNativeAd() {
        LogUtils.d(TAG, "[hasNativeAd] " + loaded);
        if (!loaded) {
            loadAd();
        }
        return loaded;
    }

    public void destroy() {
        if (loader != null) {
            loader.destroy();
        }
    }

    public void loadAd() {
        if (loading) {
            LogUtils.e(TAG, "native ad is loading");
            return;
        }
        if (loaded) {
            LogUtils.d(TAG, "native ad is loaded");
            return;
        }
        if (loadFailedCount >= 5) {
            LogUtils.d(TAG, "native ad load failed to many time,please check your network or ad unit config");
            return;
        }

        if (showing) {
            LogUtils.d(TAG, "native ad is showing!");
            return;
        }

        if (loader != null) {
            loading = true;
            loader.load();
        }
    }
}
