package hu.lu.video.edit.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import hu.lu.video.edit.App;

/**
 * Starts the ad SDK and hands out its manager.
 */
public class AdManagerHolder {

    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), callback);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
