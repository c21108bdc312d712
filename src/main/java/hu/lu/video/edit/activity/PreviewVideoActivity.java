/*
 * Plays one video file in a loop, with a seek bar and labels for elapsed and total time. The path
 * arrives in the intent under "paramsPath", set by Launcher.start; init checks it and wires the
 * VideoView and SeekBar listeners. Once the video is prepared, ProgressHandler runs on the main
 * looper and copies the playback position into the seek bar every 50 ms while the video plays. The
 * seeking flag, shared by the seek-bar listener and the handler, pauses those updates while the
 * user drags. Releasing the thumb seeks to the bar's progress, and completion rewinds to zero and
 * restarts both playback and the tick loop.
 */
package hu.lu.video.edit.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import hu.lu.video.edit.R;
import hu.lu.video.edit.ViewIds;
import hu.lu.video.edit.base.BaseActivity;
import hu.lu.video.edit.util.picker.MediaPicker;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

import java.io.File;
import java.util.HashMap;

public final class PreviewVideoActivity extends BaseActivity {
    /**
     * Static holder whose start method builds the intent; the static start below delegates to it.
     */
    public static final Launcher Companion = new Launcher(null);
    /**
     * True between the touch start and touch stop on the seek bar; read by ProgressHandler on the
     * main thread.
     */
    private boolean seeking;
    private HashMap<Integer, View> viewCache;
    /**
     * Created with the activity and bound to the main looper, so its ticks run on the UI thread.
     */
    private final ProgressHandler progressHandler = new ProgressHandler();

    public static final void start(Context context, String path) {
        Companion.start(context, path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_video;
    }

    @Override
    protected void init() {
        ((QMUIAlphaImageButton) findCachedView(ViewIds.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PreviewVideoActivity.this.onBackClick(view);
            }
        });
        // A null, empty or non-existent path shows a toast and closes. Listeners and loadAd are
        // set up only for a file that exists.
        String stringExtra = getIntent().getStringExtra("paramsPath");
        if (!(stringExtra == null || stringExtra.length() == 0) && new File(stringExtra).exists()) {
            ((VideoView) findCachedView(ViewIds.videoView)).setVideoPath(stringExtra);
            ((VideoView) findCachedView(ViewIds.videoView)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer mediaPlayer) {
                    PreviewVideoActivity.this.onVideoPrepared(mediaPlayer);
                }
            });
            ((VideoView) findCachedView(ViewIds.videoView)).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer mediaPlayer) {
                    PreviewVideoActivity.this.onVideoCompletion(mediaPlayer);
                }
            });
            ((SeekBar) findCachedView(ViewIds.sbVideoProgress)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    PreviewVideoActivity.this.seeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The flag is cleared before seeking so the next tick resumes updates. The
                    // bar's max is the duration in milliseconds, so its progress is used directly
                    // as the seekTo position.
                    PreviewVideoActivity.this.seeking = false;
                    ((VideoView) PreviewVideoActivity.this.findCachedView(ViewIds.videoView)).seekTo(((SeekBar) PreviewVideoActivity.this.findCachedView(ViewIds.sbVideoProgress)).getProgress());
                }

                // Fires for user drags and for the handler's setProgress calls alike, so the
                // elapsed label follows the thumb while dragging.
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    ((TextView) PreviewVideoActivity.this.findCachedView(ViewIds.tvTimeStart)).setText(MediaPicker.formatDuration(i));
                }
            });
            loadAd();
            return;
        }
        // Reached when the path is null, empty or names no existing file.
        Toast.makeText(this, "视频错误或不存在！", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onVideoPrepared(MediaPlayer mediaPlayer) {
        SeekBar seekBar = (SeekBar) findCachedView(ViewIds.sbVideoProgress);
        // The max equals the duration in milliseconds; for a 90 s clip it is 90000, and the end
        // label shows formatDuration(90000).
        seekBar.setMax(mediaPlayer.getDuration());
        TextView textView = (TextView) findCachedView(ViewIds.tvTimeEnd);
        textView.setText(MediaPicker.formatDuration(mediaPlayer.getDuration()));
        ((VideoView) findCachedView(ViewIds.videoView)).start();
        // Starts the tick loop. The loop ends on the first tick that finds the video not playing;
        // the loop back on completion starts it again.
        this.progressHandler.sendTick();
    }

    // Loops the video from the beginning
    private void onVideoCompletion(MediaPlayer mediaPlayer) {
        ((VideoView) findCachedView(ViewIds.videoView)).seekTo(0);
        ((VideoView) findCachedView(ViewIds.videoView)).start();
        // Pending ticks are cleared before a new one is sent, so only one tick chain runs after
        // the restart.
        this.progressHandler.removeCallbacksAndMessages(null);
        this.progressHandler.sendTick();
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onPause() {
        // Pausing makes isPlaying false, so the next tick posts no successor and the loop stops.
        super.onPause();
        ((VideoView) findCachedView(ViewIds.videoView)).pause();
    }

    @Override
    protected void onResume() {
        // If the video is not playing, it only seeks to the bar's last progress; this method
        // neither starts playback nor sends a tick.
        super.onResume();
        VideoView videoView = (VideoView) findCachedView(ViewIds.videoView);
        if (videoView.isPlaying()) {
            return;
        }
        VideoView videoView2 = (VideoView) findCachedView(ViewIds.videoView);
        SeekBar seekBar = (SeekBar) findCachedView(ViewIds.sbVideoProgress);
        videoView2.seekTo(seekBar.getProgress());
    }

    // Updates the seek bar and elapsed time every 50 ms while the video plays
    public final class ProgressHandler extends Handler {
        /**
         * Each run calls sendTick, which re-enters handleMessage, so every tick schedules the next
         * one.
         */
        private final Runnable tickRunnable = new Runnable() {
            @Override
            public final void run() {
                sendTick();
            }
        };

        public ProgressHandler() {
            // The main looper is required because handleMessage touches views.
            super(Looper.getMainLooper());
        }

        public final void sendTick() {
            sendEmptyMessage(0);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            VideoView videoView = (VideoView) PreviewVideoActivity.this.findCachedView(ViewIds.videoView);
            if (videoView.isPlaying()) {
                // While the user drags, updates are skipped but the tick is still rescheduled, so
                // updates resume once seeking clears.
                if (!PreviewVideoActivity.this.seeking) {
                    SeekBar seekBar = (SeekBar) PreviewVideoActivity.this.findCachedView(ViewIds.sbVideoProgress);
                    VideoView videoView2 = (VideoView) PreviewVideoActivity.this.findCachedView(ViewIds.videoView);
                    seekBar.setProgress(videoView2.getCurrentPosition());
                    TextView textView = (TextView) PreviewVideoActivity.this.findCachedView(ViewIds.tvTimeStart);
                    SeekBar seekBar2 = (SeekBar) PreviewVideoActivity.this.findCachedView(ViewIds.sbVideoProgress);
                    textView.setText(MediaPicker.formatDuration(seekBar2.getProgress()));
                }
                // 50 ms between ticks gives about 20 progress updates per second.
                postDelayed(this.tickRunnable, 50L);
            }
        }
    }

    /**
     * Starts PreviewVideoActivity with the path under "paramsPath", the key init reads.
     */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, String path) {
            AnkoInternals.internalStartActivity(context, PreviewVideoActivity.class, new Pair[]{TuplesKt.to("paramsPath", path)});
        }
    }
}
