/*
 * Gives each screen a fixed startup order in onCreate: set the layout from getLayoutId, bind the
 * views with ButterKnife, then call init, so views are already bound when init runs. The back key
 * goes through goBack, which finishes the screen unless a subclass overrides it. Saving is a
 * chain: onSaveClick shows the full-screen ad that loadAd preloaded. When that ad closes, or at
 * once if none is ready or ads are off, onAdFinished calls requestPermissions, an empty hook for
 * subclasses. The loading dialog lives in a single field and is replaced on every showLoading.
 */
package hu.lu.video.edit.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import hu.lu.video.edit.ad.AdManagerHolder;
import hu.lu.video.edit.ad.AppConstants;
import hu.lu.video.edit.ad.BannerAdHelper;

/**
 * Base of every screen: layout, ButterKnife, the init/loadData/goBack hooks, the loading dialog
 * and the ads (a full-screen ad before saving, a banner).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    /**
     * At most one loading dialog is held, because showLoading dismisses the previous one first, so
     * repeated calls do not stack dialogs.
     */
    private QMUITipDialog loadingDialog;
    /**
     * Set by loadAd's callback and cleared on error or once taken by showAd, so each loaded ad is
     * shown at most once.
     */
    private TTFullScreenVideoAd fullScreenAd;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    protected void init() {
    }

    /**
     * Runs when the user comes back from the permission settings page.
     */
    protected void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) {
            // Any result that carries the permission library's request code reloads the data,
            // whatever the result code is.
            loadData();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    protected void goBack() {
        finish();
    }

    public void showLoading(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Shows a short tip that goes away after 1.5 s.
     */
    public void showNormalTip(View view, String text) {
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(text)
                .create();
        tipDialog.show();
        // The tip is dismissed 1500 ms later by a delayed post on the view that was passed in.
        view.postDelayed(tipDialog::dismiss, 1500);
    }

    /**
     * Preloads a full-screen ad for showAd.
     */
    public void loadAd() {
        if (AppConstants.adDisabled) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConstants.FULL_SCREEN_CODE_ID)
                .setImageAcceptedSize(1080, 1920)
                .build();
        AdManagerHolder.get().createAdNative(this).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load leaves no ad, so a later showAd goes straight to onAdFinished.
                fullScreenAd = null;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                fullScreenAd = ad;
            }
        });
    }

    /**
     * Shows the preloaded ad and calls onAdFinished when it closes, or at once when there is none.
     */
    public void showAd() {
        if (AppConstants.adDisabled || fullScreenAd == null) {
            onAdFinished();
            return;
        }
        // The ad is taken and the field cleared before showing, so a second showAd falls through
        // to onAdFinished unless loadAd has run again.
        TTFullScreenVideoAd ad = fullScreenAd;
        fullScreenAd = null;
        ad.setFullScreenVideoAdInteractionListener(this::onAdFinished);
        ad.showFullScreenVideoAd(this);
    }

    public void showBannerAd(FrameLayout container) {
        if (AppConstants.adDisabled) {
            return;
        }
        BannerAdHelper bannerAdHelper = BannerAdHelper.getInstance();
        bannerAdHelper.setActivity(this);
        bannerAdHelper.show(container);
    }

    public void onSaveClick() {
        showAd();
    }

    protected void onAdFinished() {
        requestPermissions();
    }

    protected void requestPermissions() {
    }
}
