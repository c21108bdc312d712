// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): every load answers its error callback with "no ad".
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {

    static final int ERROR_NO_AD = 20001;
    static final String MESSAGE_NO_AD = "no ad";

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    /**
     * The stub calls back synchronously, before this method returns, and ignores the slot and
     * timeout; the real SDK fetches ads over the network.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
    }
}
