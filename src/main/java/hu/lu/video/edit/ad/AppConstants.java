/*
 * Holds mutable static settings shared across the app: the adDisabled switch that BaseActivity
 * checks before loading or showing any ad, and the fixed slot ids that BannerAdHelper and
 * BaseActivity pass to the ad SDK.
 */
package hu.lu.video.edit.ad;

/**
 * App-wide settings: the analytics key, the ad switch and the values of the remote config.
 */
public class AppConstants {

    public static String appKey = "000000000000000000000000";

    /**
     * It is read at every ad call and never cached, so setting it to true stops later loads and
     * makes showAd skip straight to onAdFinished.
     */
    public static boolean adDisabled = false;
    public static int adMode = 0;
    public static int adState = 0;
    public static int meizuId = 0;
    public static int baiduId = 0;

    public static final String SPLASH_CODE_ID = "800000001";
    public static final String BANNER_CODE_ID = "900000001";
    public static final String FULL_SCREEN_CODE_ID = "900000002";

    private static String appName;
    private static String huaweiChannel;
    private static String vivoChannel;
    private static String xiaomiChannel;
    private static String oppoChannel;

    public static void setAppName(String appName) {
        AppConstants.appName = appName;
    }

    public static void setHuaweiChannel(String huaweiChannel) {
        AppConstants.huaweiChannel = huaweiChannel;
    }

    public static void setVivoChannel(String vivoChannel) {
        AppConstants.vivoChannel = vivoChannel;
    }

    public static void setXiaomiChannel(String xiaomiChannel) {
        AppConstants.xiaomiChannel = xiaomiChannel;
    }

    public static void setOppoChannel(String oppoChannel) {
        AppConstants.oppoChannel = oppoChannel;
    }

    /**
     * The code id of the splash ad.
     */
    public static String getAdCodeId() {
        // Always the splash slot id; the banner and full-screen ids are read directly from their
        // constants.
        return SPLASH_CODE_ID;
    }
}
