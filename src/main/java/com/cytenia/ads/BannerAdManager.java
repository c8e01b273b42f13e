/*
 * Process-wide singleton that shows one banner view inside a FrameLayout overlay added to the
 * activity's content view, at the top or the bottom. init must run before show, since it creates
 * both the container map and the banner view; later init calls keep the first view and its ad unit
 * id. isShowing is set on show and updated by the banner callback, and it rejects a second show
 * until the current banner hides or fails.
 */
package com.cytenia.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytenia.ads.api.listener.BannerAdListener;
import com.cytenia.base.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 横幅广告管理类
 */
public class BannerAdManager {
    private static BannerAdManager instance;
    private static final Object lock = new Object();
    private static final String TAG = BannerAdManager.class.getName();

    /**
     * Keyed by activity hashCode and holding at most one entry, because a new activity clears the
     * map before adding its container.
     */
    private Map<Integer, ViewGroup> containers;

    private BannerAdManager() {

    }

    /**
     * @param position [48：顶部; 80：边底部]
     */
    private ViewGroup getContainer(Activity activity, int position) {
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout container = (FrameLayout) containers.get(activity.hashCode());
        if (container == null) {
            container = new FrameLayout(activity);
            containers.clear();
            containers.put(activity.hashCode(), container);
        }
        // Only 48 (Gravity.TOP) places the banner at the top; 80 and any other value put it at the
        // bottom, both centred.
        int gravity = (position == Gravity.TOP ? (Gravity.TOP | Gravity.CENTER) : (Gravity.BOTTOM | Gravity.CENTER));
        // Removing first lets the same container be re-added with new gravity when the position
        // changes; without it, addView would throw because the view already has a parent.
        content.removeView(container);
        content.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        container.setVisibility(View.VISIBLE);
        return container;
    }

    /**
     * 获取横幅广告管理类实例
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Activity activity, String adUnitId) {
        if (containers == null) {
            containers = new HashMap<>(1);
        }
        if (bannerView == null) {
            bannerView = new BannerAdView(activity, adUnitId);
        }
    }

    private BannerAdView bannerView;
    private BannerAdListener listener;
    private boolean isShowing;

    /**
     * 显示横幅广告
     *
     * @param position 位置 [48：顶部; 80：边底部]
     */
    public void show(Activity activity, int position, BannerAdListener listener) {
        // A passive-ads switch of 2 suppresses banners entirely, without any listener callback.
        if(AdConfig.getPassiveAdsSwitch() == 2 ){
            return;
        }
        if (this.isShowing) {
            LogUtils.e(TAG, "banner ad is showing,please call show after ad close");
            return;
        }
        this.listener = listener;
        if (bannerView != null) {
            // Marked as showing before loading, so a repeated show during the load is rejected.
            this.isShowing = true;
            bannerView.loadAd(getContainer(activity, position), callback);
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (bannerView != null) {
            bannerView.hide();
        }
    }

    private BannerCallback callback = new BannerCallback() {
        @Override
        public void onShow() {
            isShowing = true;
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onError(int code, String msg) {
            isShowing = false;
            if (listener != null) {
                listener.onAdError(code, msg);
            }
        }

        @Override
        public void onHide() {
            // onAdHide fires only if a show was in progress, so a hide after an error is not
            // reported.
            if (listener != null && isShowing) {
                listener.onAdHide();
            }
            isShowing = false;
        }
    };
}
