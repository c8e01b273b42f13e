/*
 * Stand-in for Google's ad servers, shared by the Google Mobile Ads stand-ins in stubs/:
 * not Google's code. An ad unit id of AdMob's form loads; any other is an invalid request.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class StandInAdServer {
    /** What one impression earns, in micros of USD. */
    public static final long IMPRESSION_VALUE_MICROS = 10000;

    private StandInAdServer() {
    }

    /** Answers an ad request on the main thread. */
    public static void request(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                        "Invalid request: ad unit id " + adUnitId));
            }
        });
    }

    /** The paid event of one impression. */
    public static void pay(OnPaidEventListener listener) {
        if (listener != null) {
            listener.onPaidEvent(new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", IMPRESSION_VALUE_MICROS));
        }
    }
}
