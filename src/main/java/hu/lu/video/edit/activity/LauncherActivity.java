/*
 * Launch screen that fetches a remote ad switch, may show a full-screen splash ad, and then opens
 * MainActivity. init resets the shared ad state and calls requestAdConfig. That method writes
 * channel data and AppConstants.adDisabled into static state, then calls scheduleLaunch after a
 * response or after three failed requests. scheduleLaunch posts initAdSdk one second later, which
 * either goes straight to MainActivity or starts the analytics and ad SDKs and calls loadSplashAd.
 * A splash error, timeout, skip, countdown end or unattachable view each ends in
 * startMainActivity, which also finishes this screen.
 */
package hu.lu.video.edit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import hu.lu.video.edit.R;
import hu.lu.video.edit.ad.AdManagerHolder;
import hu.lu.video.edit.ad.AppConstants;
import hu.lu.video.edit.base.BaseActivity;
import hu.lu.video.edit.entity.AdConfigModel;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

public class LauncherActivity extends BaseActivity {

    /**
     * Bound by LauncherActivity_ViewBinding; it holds the splash view once an ad loads and is
     * emptied in onDestroy.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Created in loadSplashAd, which runs only after the ad SDK reports that it is initialised.
     */
    private TTAdNative adNative;
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    /**
     * Finishing here takes the launch screen off the back stack, so Back from MainActivity does
     * not return to the splash.
     */
    private void startMainActivity() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initUmengSdk() {
        UMConfigure.init(this, AppConstants.appKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Runs one second after scheduleLaunch; when the static switch is already off it goes straight
     * to MainActivity.
     */
    private void initAdSdk() {
        if (AppConstants.adDisabled) {
            startMainActivity();
            return;
        }
        // Analytics start only on the ads-enabled path, because the early return above skips this
        // call when ads are off.
        initUmengSdk();
        Log.i("广告TAG", "开始初始化");
        // An SDK that is already initialised loads the splash at once; otherwise
        // AdManagerHolder.init reports back through the callback below.
        if (TTAdSdk.isInitSuccess()) {
            Log.i("广告TAG", "初始化成功1");
            loadSplashAd();
        } else {
            AdManagerHolder.init(new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    loadSplashAd();
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    // Turning the static switch off here also makes MainActivity.setupAds skip its
                    // banner.
                    AppConstants.adDisabled = true;
                    startMainActivity();
                }
            });
        }
    }

    private void loadSplashAd() {
        //创建TTAdNative对象，用于调用广告请求接口
        adNative = AdManagerHolder.get().createAdNative(this);
        // The slot asks for 1080×1920 images for the configured code id; scheduleLaunch has
        // already turned ads off when that id was empty.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConstants.getAdCodeId())
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The final argument, 3000, is the load timeout in milliseconds; reaching it calls
        // onTimeout, which opens MainActivity.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                startMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only while the container is bound and the activity is not
                // finishing; otherwise MainActivity opens at once.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);

                    // If the static switch is off by the time the ad loads, the ad is still shown,
                    // but the container and the ad view are made inert so taps do nothing.
                    if (AppConstants.adDisabled) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    startMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        startMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        startMainActivity();
                    }
                });
                // Only app-download ads get this listener; it records in hasShow that download
                // progress was reported at least once.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }
                    });
                }

            }

            @Override
            public void onTimeout() {
                startMainActivity();
            }
        }, 3000);

    }

    /**
     * Counts request attempts, starting at 1. Errors at counts 1 and 2 retry (raising it to 2 and
     * then 3), and the error at count 3 calls scheduleLaunch, so at most three requests are made.
     */
    private int adConfigRetryCount = 1;

    /**
     * Queries the config for this package key; RxLife.toMain delivers the result on the main
     * thread and ties the subscription to this activity's lifecycle.
     */
    private void requestAdConfig() {
        // 请求广告开关
        RxHttpNoBodyParam request = RxHttp.get("api/queryConfigByKey");
        request.add("key", "hu.lu.video.edit");
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel model) {
                        // Per-channel settings apply only to a 200 code that carries a data map;
                        // any other response sets the switch from closeAd alone, where 1 means ads
                        // off.
                        if (model.getCode() == 200) {
                            Map<String, String> data = model.getObj();
                            if (data != null) {
                                AppConstants.setAppName(data.get("appName"));
                                AppConstants.setHuaweiChannel(data.get("huawei"));
                                AppConstants.setVivoChannel(data.get("vivo"));
                                AppConstants.setXiaomiChannel(data.get("xiaomi"));
                                AppConstants.setOppoChannel(data.get("oppo"));


                                //noinspection ConstantConditions
                                String channel = getString(R.string.channel);
                                // For the huawei and vivo channels, a closeAd other than -1
                                // decides the switch; for example, closeAd 0 on vivo enables ads
                                // whatever data.get("vivo") holds. In every other case ads go off
                                // only when this channel's map entry equals "1.1", ignoring case.
                                if (model.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                                    AppConstants.adDisabled = model.getCloseAd() == 1;
                                } else {
                                    AppConstants.adDisabled = "1.1".equalsIgnoreCase(data.get(getString(R.string.channel)));
                                }

                                // 保存媒体平台的id
                                String meizuIdString = data.get("meizu");
                                // A missing or non-numeric id leaves the previous AppConstants
                                // value in place; the exception is only printed.
                                if (!TextUtils.isEmpty(meizuIdString)) {
                                    try {
                                        int meizuId = Integer.parseInt(meizuIdString);
                                        AppConstants.meizuId = meizuId;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String baiduIdString = data.get("baidu");
                                if (!TextUtils.isEmpty(baiduIdString)) {
                                    try {
                                        int baiduId = Integer.parseInt(baiduIdString);
                                        AppConstants.baiduId = baiduId;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AppConstants.adDisabled = model.getCloseAd() == 1;
                            }
                        } else {
                            AppConstants.adDisabled = model.getCloseAd() == 1;
                        }
                        // Runs after every delivered response, whatever its code, so the launch
                        // continues.
                        scheduleLaunch();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // Errors never touch adDisabled, so after the final failure the launch
                        // uses whatever value the switch already held.
                        if (adConfigRetryCount <= 2) {
                            adConfigRetryCount++;
                            requestAdConfig();
                        } else {
                            scheduleLaunch();
                        }

                    }
                });
    }

    /**
     * An empty ad code id forces ads off before the 1000 ms delayed call to initAdSdk. The handler
     * is bound to the main Looper, where the activity is made; onDestroy drops the pending call.
     */
    private void scheduleLaunch() {
        if (TextUtils.isEmpty(AppConstants.getAdCodeId())) {
            AppConstants.adDisabled = true;
        }
        // 延时后再去请求广告
        handler.postDelayed(() -> initAdSdk(), 1000);
    }

    @Override
    protected void init() {
        // When an existing task is brought forward, this screen finishes instead of showing a
        // second splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Both shared ad fields start from 0 on each fresh launch, before the config request.
        AppConstants.adMode = 0;
        AppConstants.adState = 0;
        requestAdConfig();

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition on every finish from this screen,
        // including the brought-to-front exit in init.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content view is set, so both window settings
        // precede super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending initAdSdk post so it cannot run after destruction; clearing the
        // container detaches any ad view.
        handler.removeCallbacksAndMessages(null);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
