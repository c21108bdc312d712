/*
 * Home screen with a four-item grid of tools plus extract-audio controls. Choosing one stores its
 * index in selectedMode and calls showAd. onAdFinished reads that index and either opens
 * MyWorksActivity or launches the media picker with a type code. The picker result is routed by
 * that code to the crop, compress, editor or audio-extraction screen with the chosen path. The
 * settings and local-video buttons open their screens directly. setupAds shows the banner only
 * when the static ad switch is on.
 */
package hu.lu.video.edit.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import hu.lu.video.edit.R;
import hu.lu.video.edit.ViewIds;
import hu.lu.video.edit.ad.AppConstants;
import hu.lu.video.edit.ad.BannerAdHelper;
import hu.lu.video.edit.base.BaseActivity;
import hu.lu.video.edit.adapter.MainAdapter;
import hu.lu.video.edit.entity.MainMode;
import hu.lu.video.edit.util.picker.PickerMediaContract;
import hu.lu.video.edit.util.picker.PickerMediaParameter;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 主页
 */
public final class MainActivity extends BaseActivity {

    /**
     * Maps each mode to an action: 0 crop (type 0), 1 compress (type 1), 2 edit (type 2), 3 My
     * Works directly, 4 extract audio (type 3). The initial -1 matches no case, so nothing happens
     * before a selection. The work is posted so it runs later on the main thread.
     */
    @Override
    protected void onAdFinished() {
        super.onAdFinished();

        ((RecyclerView) getViewById(ViewIds.recyclerMain)).post(() -> {
            switch (selectedMode) {
                case 0:
                    if (pickerLauncher != null) {
                        PickerMediaParameter parameter = new PickerMediaParameter();
                        parameter.chooseVideo();
                        // Each picker request allows a single video, which is why the result
                        // handler reads only index 0.
                        parameter.setMaxCount(1);
                        parameter.setType(0);
                        pickerLauncher.launch(parameter);
                    }
                    break;
                case 1:
                    if (pickerLauncher != null) {
                        PickerMediaParameter parameter = new PickerMediaParameter();
                        parameter.chooseVideo();
                        parameter.setMaxCount(1);
                        parameter.setType(1);
                        pickerLauncher.launch(parameter);
                    }
                    break;
                case 2:
                    if (pickerLauncher != null) {
                        PickerMediaParameter parameter = new PickerMediaParameter();
                        parameter.chooseVideo();
                        parameter.setMaxCount(1);
                        parameter.setType(2);
                        pickerLauncher.launch(parameter);
                    }
                    break;
                case 3:
                    AnkoInternals.internalStartActivity(this, MyWorksActivity.class, new Pair[0]);
                    break;
                case 4:
                    if (pickerLauncher != null) {
                        PickerMediaParameter parameter = new PickerMediaParameter();
                        parameter.chooseVideo();
                        parameter.setMaxCount(1);
                        parameter.setType(3);
                        pickerLauncher.launch(parameter);
                    }
                    break;
            }
        });
    }

    /**
     * Index of the last chosen tool: grid positions 0–3, or 4 for extract audio; -1 until the
     * first click.
     */
    private int selectedMode = -1;
    /**
     * registerForActivityResult has to run before the activity is started, so this is assigned
     * during init via setupMainButtons.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Replaces the default transition into this screen with fade animations.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setupMainButtons();
        setupAds();
    }


    private void setupMainButtons() {
        // 设置按钮
        ((QMUIAlphaImageButton) getViewById(ViewIds.btnMine)).setOnClickListener(view -> AnkoInternals.internalStartActivity(this, MineActivity.class, new Pair[0]));
        // 提取音频
        View.OnClickListener btn1Click = (view -> {
            // 4 lies outside the grid's positions 0–3, so onAdFinished can tell extract audio
            // apart and map it to picker type 3.
            selectedMode = 4;
            showAd();
        });
        ((LinearLayout) getViewById(ViewIds.layoutExtractAudio)).setOnClickListener(btn1Click);
        ((QMUIAlphaImageButton) getViewById(ViewIds.btnExtractAudio)).setOnClickListener(btn1Click);
        // 本地视频
        ((QMUIAlphaImageButton) getViewById(ViewIds.btnLocalVideo)).setOnClickListener(view -> AnkoInternals.internalStartActivity(this, LocalVideoActivity.class, new Pair[0]));
        // 列表
        MainAdapter adapter = new MainAdapter(CollectionsKt.mutableListOf(
                new MainMode[]{
                        new MainMode(R.mipmap.ic_main_btn3, "视频裁剪"),
                        new MainMode(R.mipmap.ic_main_btn4, "视频压缩"),
                        new MainMode(R.mipmap.ic_main_btn5, "视频编辑"),
                        new MainMode(R.mipmap.ic_main_btn6, "我的作品")
                }));
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The position becomes the mode directly, so the list order above must match the
            // switch in onAdFinished: crop, compress, edit, My Works.
            selectedMode = position;
            showAd();
        });
        RecyclerView recyclerView = (RecyclerView) getViewById(ViewIds.recyclerMain);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        RecyclerView recyclerView2 = (RecyclerView) getViewById(ViewIds.recyclerMain);
        recyclerView2.setAdapter(adapter);

        // Unsuccessful results are ignored. Otherwise it switches on the result's type, which
        // matches the codes onAdFinished puts in each request: 0 opens crop, 1 compress, 2 the
        // editor and 3 audio extraction, each with the first picked item's path.
        pickerLauncher = registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isSuccess()) {
                int pickType = result.getType();
                switch (pickType) {
                    case 0:
                        CropActivity.Companion launcher = CropActivity.Companion;
                        String path = result.getResultData().get(0).getPath();
                        launcher.start(MainActivity.this, path);
                        break;
                    case 1:
                        CompressActivity.Companion compressLauncher = CompressActivity.Companion;
                        String path1 = result.getResultData().get(0).getPath();
                        compressLauncher.start(MainActivity.this, path1);
                        break;
                    case 2:
                        EditorActivity.EditorLauncher editor = EditorActivity.EditorLauncher;
                        String path2 = result.getResultData().get(0).getPath();
                        editor.launch(MainActivity.this, path2);
                        break;
                    case 3:
                        ExtractionAudioActivity.Companion companion = ExtractionAudioActivity.Companion;
                        String path3 = result.getResultData().get(0).getPath();
                        companion.start(MainActivity.this, path3);
                    default:
                        break;
                }
            }
        });
    }

    private void setupAds() {
        // With ads off, nothing is configured and loadAd is never called.
        if (AppConstants.adDisabled) {
            return;
        } else {
            BannerAdHelper bannerAdHelper = BannerAdHelper.getInstance();
            bannerAdHelper.setActivity(this);
            // autoShow is turned off before show places the banner into adContainer below.
            bannerAdHelper.setAutoShow(false);
        }

        BannerAdHelper bannerAdHelper2 = BannerAdHelper.getInstance();
        bannerAdHelper2.setActivity(this);
        bannerAdHelper2.show((FrameLayout) getViewById(ViewIds.adContainer));

        loadAd();
    }


    private HashMap _$_findViewCache;

    /**
     * Uses the same lazy id-to-view cache as LocalVideoActivity: a missing view is looked up again
     * on each call, because a stored null reads as absent.
     */
    public View getViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
