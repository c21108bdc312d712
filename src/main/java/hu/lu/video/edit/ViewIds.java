/*
 * Copies each view id from R.id into a constant of the same name, so screens can look views up
 * through one class. Names that differ only in spelling or case, such as adContainer and
 * ad_container, or topBar, top_bar and topbar, are separate resource entries. Each one points only
 * at the view that carries that exact id in its layout, so using the wrong spelling finds a
 * different view or none.
 */
package hu.lu.video.edit;

/**
 * The ids of the views the activities look up, each the R.id of the same name.
 */
public final class ViewIds {
    /**
     * Two ad container ids exist side by side; which one a screen needs depends on the id written
     * in its layout.
     */
    public static final int adContainer = R.id.adContainer;
    public static final int ad_container = R.id.ad_container;
    public static final int backButton = R.id.backButton;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bt_play = R.id.bt_play;
    public static final int btnExtractAudio = R.id.btnExtractAudio;
    public static final int btnLocalVideo = R.id.btnLocalVideo;
    public static final int btnMine = R.id.btnMine;
    public static final int btn_play = R.id.btn_play;
    public static final int container = R.id.container;
    public static final int emptyView = R.id.emptyView;
    public static final int empty_view = R.id.empty_view;
    public static final int layoutExtractAudio = R.id.layoutExtractAudio;
    public static final int ll_audio = R.id.ll_audio;
    public static final int recyclerLocalVideo = R.id.recyclerLocalVideo;
    public static final int recyclerMain = R.id.recyclerMain;
    public static final int recyclerMine = R.id.recyclerMine;
    public static final int recyclerMyWork = R.id.recyclerMyWork;
    public static final int recycler_picker_media = R.id.recycler_picker_media;
    public static final int sbVideoProgress = R.id.sbVideoProgress;
    public static final int seek_bar_audio = R.id.seek_bar_audio;
    /**
     * Three spellings of the top bar id; keep each one matching the layout that declares it.
     */
    public static final int topBar = R.id.topBar;
    public static final int top_bar = R.id.top_bar;
    public static final int topbar = R.id.topbar;
    public static final int tvTimeEnd = R.id.tvTimeEnd;
    public static final int tvTimeStart = R.id.tvTimeStart;
    public static final int tv_app_version = R.id.tv_app_version;
    public static final int tv_audio_des = R.id.tv_audio_des;
    public static final int tv_audio_name = R.id.tv_audio_name;
    public static final int tv_play_time = R.id.tv_play_time;
    public static final int tv_submit = R.id.tv_submit;
    public static final int videoView = R.id.videoView;
    public static final int webView = R.id.webView;
}
