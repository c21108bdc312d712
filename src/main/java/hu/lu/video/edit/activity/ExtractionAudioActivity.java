/*
 * Extracts the audio track of a video, whose path arrives in the "path" extra, into a timestamped
 * mp3 in the app's music folder by running an ffmpeg-style command through EpEditor. Extraction
 * starts from the storage-permission callback in init and from loadData when permission is already
 * held. On success a MediaPlayer is prepared with the output; the play button, seek bar,
 * PlaybackHandler and the pause and resume hooks all share currentPosition, and tracking tells the
 * handler when the user is dragging. While the empty view is loading, back is blocked; onDestroy
 * stops the update loop and releases the player.
 */
package hu.lu.video.edit.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import hu.lu.video.edit.App;
import hu.lu.video.edit.R;
import hu.lu.video.edit.ViewIds;
import hu.lu.video.edit.base.BaseActivity;
import hu.lu.video.edit.util.picker.FileHelper;
import hu.lu.video.edit.util.picker.MediaPicker;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

public final class ExtractionAudioActivity extends BaseActivity {

    public static final Companion Companion = new Companion();

    /**
     * Source video path, set only after init confirms the file exists.
     */
    private String path;
    private String outputPath;
    private String outputName;
    /**
     * Playback position in milliseconds and the point the next play press resumes from.
     */
    private int currentPosition;
    /**
     * True while the user drags the seek bar, so the update loop leaves the thumb alone.
     */
    private boolean tracking;
    /**
     * One player per screen, given the extracted file on success and released in onDestroy.
     */
    private final MediaPlayer player = new MediaPlayer();
    private final PlaybackHandler handler = new PlaybackHandler();

    private final void extractAudio() {
        // Builds e.g. "-i /x/v.mp4 -vn -acodec mp3 <music dir>/audio_<stamp>.mp3": -vn drops the
        // video stream and -acodec mp3 encodes the audio as mp3.
        EpEditor.execCmd("-i " + path + " -vn -acodec mp3 " + outputPath, 0L, new OnEditorListener() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onFailure() {
                // View updates are pushed onto the UI thread with runOnUiThread.
                ExtractionAudioActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ((QMUIEmptyView) ExtractionAudioActivity.this.findViewCached(ViewIds.empty_view)).show(false, "提取失败了！", null, "重试", new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                ((QMUIEmptyView) ExtractionAudioActivity.this.findViewCached(ViewIds.empty_view)).show(true, "正在提取...", null, null, null);
                                ExtractionAudioActivity.this.extractAudio();
                            }
                        });
                    }
                });
            }

            @Override
            public void onSuccess() {
                ExtractionAudioActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        MediaPicker.scanFile(ExtractionAudioActivity.this, outputPath);
                        ((QMUIEmptyView) ExtractionAudioActivity.this.findViewCached(ViewIds.empty_view)).show("提取成功~", "可在我的作品中查看");
                        // A destroyed screen has released its player.
                        if (!ExtractionAudioActivity.this.isDestroyed()) {
                            ExtractionAudioActivity.this.preparePlayer();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the audio row, loads the output file into the player, wires the player and controls
     * together and prepares synchronously.
     */
    private final void preparePlayer() {
        try {
            LinearLayout ll_audio = (LinearLayout) findViewCached(ViewIds.ll_audio);
            ll_audio.setVisibility(View.VISIBLE);
            TextView tv_audio_name = (TextView) findViewCached(ViewIds.tv_audio_name);
            tv_audio_name.setText(outputName);
            player.setDataSource(outputPath);
            player.setLooping(false);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer mediaPlayer) {
                    TextView tv_audio_des = (TextView) ExtractionAudioActivity.this.findViewCached(ViewIds.tv_audio_des);
                    // Fills the description with the formatted duration, three spaces and the file
                    // size, and sets the seek bar's maximum to the duration in milliseconds, so
                    // progress values equal player positions.
                    tv_audio_des.setText(MediaPicker.formatDuration(player.getDuration()));
                    ((TextView) ExtractionAudioActivity.this.findViewCached(ViewIds.tv_audio_des)).append("   ");
                    ((TextView) ExtractionAudioActivity.this.findViewCached(ViewIds.tv_audio_des)).append(FileHelper.getFileSize(new File(outputPath)));
                    SeekBar seek_bar_audio = (SeekBar) ExtractionAudioActivity.this.findViewCached(ViewIds.seek_bar_audio);
                    seek_bar_audio.setMax(player.getDuration());
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer mediaPlayer) {
                    QMUIAlphaImageButton bt_play = (QMUIAlphaImageButton) ExtractionAudioActivity.this.findViewCached(ViewIds.bt_play);
                    bt_play.setImageResource(R.mipmap.ic_play);
                    currentPosition = 0;
                    SeekBar seek_bar_audio = (SeekBar) ExtractionAudioActivity.this.findViewCached(ViewIds.seek_bar_audio);
                    seek_bar_audio.setProgress(currentPosition);
                    player.seekTo(currentPosition);
                }
            });
            // Blocks until the file is ready; a thrown IOException is passed on unchanged through
            // sneakyThrow.
            player.prepare();

            QMUIAlphaImageButton bt_play = (QMUIAlphaImageButton) findViewCached(ViewIds.bt_play);
            bt_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Pausing saves the position first; playing seeks back to it before start.
                    if (player.isPlaying()) {
                        currentPosition = player.getCurrentPosition();
                        ((QMUIAlphaImageButton) ExtractionAudioActivity.this.findViewCached(ViewIds.bt_play)).setImageResource(R.mipmap.ic_play);

                        player.pause();
                    } else {
                        player.seekTo(currentPosition);
                        ((QMUIAlphaImageButton) ExtractionAudioActivity.this.findViewCached(ViewIds.bt_play)).setImageResource(R.mipmap.ic_pause);

                        player.start();
                        // Clearing queued messages before starting the loop keeps a single update
                        // chain running, even after repeated presses.
                        handler.removeCallbacksAndMessages(null);
                        handler.updateProgress();
                    }
                }
            });
            ((SeekBar) findViewCached(ViewIds.seek_bar_audio)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The time label follows every progress change, both from dragging and from
                    // the update loop.
                    TextView tv_play_time = (TextView) ExtractionAudioActivity.this.findViewCached(ViewIds.tv_play_time);
                    tv_play_time.setText(MediaPicker.formatDuration(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    tracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // On release the dragged position becomes the resume point and the player
                    // jumps there.
                    tracking = false;
                    SeekBar seek_bar_audio = (SeekBar) ExtractionAudioActivity.this.findViewCached(ViewIds.seek_bar_audio);
                    currentPosition = seek_bar_audio.getProgress();
                    player.seekTo(currentPosition);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shown when the storage group is denied or only partly granted; the button opens the system
     * permission screen.
     */
    private final void showPermissionPrompt() {
        ((QMUIEmptyView) findViewCached(ViewIds.empty_view)).show(false, "未授予相关权限，无法提取", "", "去授权", new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                XXPermissions.startPermissionActivity(ExtractionAudioActivity.this, Permission.Group.STORAGE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extraction_audio;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).setTitle("提取音频");
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                goBack();
            }
        });
        String str = getIntent().getStringExtra("path");
        // A missing, empty or nonexistent path shows a toast and finishes; the return skips the
        // rest of init, so no output path or permission request is set up.
        if (str == null || str.length() == 0 || !(new File(str).exists())) {
            Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        path = str;
        // With stamp S the output is "audio_S.mp3" and outputPath "<music dir>/audio_S.mp3";
        // getMusicDirectory creates that folder.
        outputName = "audio_" + FileHelper.timeStamp() + ".mp3";
        StringBuilder sb = new StringBuilder();
        App context = App.getContext();
        sb.append(context.getMusicDirectory());
        sb.append('/');
        sb.append(outputName);
        outputPath = sb.toString();
        XXPermissions.with(this).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean all) {
                // Extraction needs the whole storage group; a partial grant is treated like a
                // denial.
                if (all) {
                    extractAudio();
                } else {
                    showPermissionPrompt();
                }
            }

            @Override
            public void onDenied(List<String> list, boolean never) {
                showPermissionPrompt();
            }
        });

        loadAd();
        showBannerAd((FrameLayout) findViewCached(ViewIds.ad_container));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Starts extraction here only when storage access is already held, showing the loading
        // state first.
        if (XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
            ((QMUIEmptyView) findViewCached(ViewIds.empty_view)).show(true, "正在提取...", "", "", null);
            extractAudio();
        }
    }

    @Override
    protected void goBack() {
        QMUIEmptyView empty_view = (QMUIEmptyView) findViewCached(ViewIds.empty_view);
        // The loading state doubles as the "extraction running" flag: back then shows a notice
        // whose only button just closes it, and the screen stays.
        if (empty_view.isLoading()) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setMessage("正在提取中，请稍后！");
            builder.addAction("确定", DismissListener.INSTANCE);
            builder.show();
            return;
        }
        super.goBack();
    }

    @Override
    protected void onPause() {
        // The position is read before pausing, and onResume seeks back to it.
        currentPosition = this.player.getCurrentPosition();
        ((QMUIAlphaImageButton) findViewCached(ViewIds.bt_play)).setImageResource(R.mipmap.ic_play);
        if (player.isPlaying()) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.seekTo(currentPosition);
    }

    @Override
    protected void onDestroy() {
        // Pending updates are removed before release so handleMessage never queries a released
        // player.
        handler.removeCallbacksAndMessages(null);
        player.release();
        super.onDestroy();
    }

    // Caches looked-up views by id.
    private HashMap viewCache;
    public View findViewCached(int id) {
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Launches this screen with the path passed as the "path" extra that init reads.
         */
        public final void start(Context context, String path) {
            AnkoInternals.internalStartActivity(context, ExtractionAudioActivity.class, new Pair[]{TuplesKt.to("path", path)});
        }
    }

    // Updates the play position every 50 ms while the player is running.
    private final class PlaybackHandler extends Handler {
        /**
         * Each run sends a new message, so handleMessage and this runnable form a loop.
         */
        private final Runnable updateRunnable = new Runnable() {
            @Override
            public final void run() {
                updateProgress();
            }
        };

        PlaybackHandler() {
            // Bound to the main looper so handleMessage may touch views directly.
            super(Looper.getMainLooper());
        }

        public final void updateProgress() {
            sendEmptyMessage(0);
        }

        @Override
        public void handleMessage(Message msg) {
            // The loop ends as soon as playback stops, by pause or completion; the play button
            // restarts it.
            if (!player.isPlaying()) {
                return;
            }

            currentPosition = player.getCurrentPosition();
            // currentPosition keeps updating during a drag; only the thumb is left alone so it
            // does not jump under the finger.
            if (!tracking) {
                SeekBar seek_bar_audio = (SeekBar) findViewCached(ViewIds.seek_bar_audio);
                seek_bar_audio.setProgress(currentPosition);
            }

            // A 50 ms delay gives about 20 position updates per second.
            postDelayed(updateRunnable, 50L);
        }
    }

}
