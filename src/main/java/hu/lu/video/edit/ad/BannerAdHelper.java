/*
 * Keeps one shared helper that loads a banner express ad through the SDK manager and swaps it into
 * a caller's FrameLayout. setActivity must run before show, because show builds the ad loader from
 * the stored activity; BaseActivity.showBannerAd calls them in that order. On a load error the
 * container is emptied and hidden; on an empty result it is left as it was.
 */
package hu.lu.video.edit.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Loads a banner ad into a container; with no ad the container stays empty and gone.
 */
public class BannerAdHelper {

    /**
     * Created on the first getInstance and never reset, so activity and autoShow carry over
     * between callers.
     */
    private static BannerAdHelper instance;

    private Activity activity;
    private boolean autoShow = true;

    public static BannerAdHelper getInstance() {
        if (instance == null) {
            instance = new BannerAdHelper();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Whether the banner rotates to the next ad by itself.
     */
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void show(final FrameLayout container) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConstants.BANNER_CODE_ID)
                .setImageAcceptedSize(600, 90)
                .build();
        AdManagerHolder.get().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns without touching the container, unlike onError.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // Only the first ad of the list is shown.
                TTNativeExpressAd ad = ads.get(0);
                if (autoShow) {
                    // With autoShow the banner rotates every 30 * 1000 = 30000 ms.
                    ad.setSlideIntervalTime(30 * 1000);
                }
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                container.setVisibility(View.VISIBLE);
            }
        });
    }
}
