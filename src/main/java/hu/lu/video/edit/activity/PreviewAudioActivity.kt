/*
 * Plays one local audio file named by the launch intent's "path" extra, shows its name, duration
 * and size, and lets the user play, pause and seek. A MediaPlayer created with the activity is
 * prepared synchronously in init. Its listeners, the play button and the SeekBar all share the
 * position and isSeeking fields. While audio plays, ProgressHandler ticks on the main looper every
 * 50 ms and copies the player position to the SeekBar until playback stops. onPause saves the
 * position and pauses, onResume seeks back to it, and onDestroy clears pending ticks before
 * releasing the player.
 */
package hu.lu.video.edit.activity

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import hu.lu.video.edit.R
import hu.lu.video.edit.ViewIds
import hu.lu.video.edit.base.BaseActivity
import hu.lu.video.edit.util.picker.FileHelper
import hu.lu.video.edit.util.picker.MediaPicker
import org.jetbrains.anko.startActivity
import java.io.File

class PreviewAudioActivity : BaseActivity() {
    companion object {
        /**
         * Puts the file path under the "path" extra that init reads back; if that path is empty or
         * missing on disk, the screen shows a toast and closes at once.
         */
        fun show(context: Context, path: String) {
            context.startActivity<PreviewAudioActivity>(
                "path" to path
            )
        }
    }

    private lateinit var audioPath: String
    private val mediaPlayer = MediaPlayer()
    private val progressHandler = ProgressHandler()
    /**
     * Milliseconds into the track; it is the resume point for the play button and onResume, and
     * completion resets it to 0.
     */
    private var position: Int = 0 //播放位置
    /**
     * True while the user drags the SeekBar, so ticks stop moving the thumb out from under the
     * finger.
     */
    private var isSeeking: Boolean = false //是否拖动进度条

    override fun getLayoutId(): Int {
        return R.layout.activity_preview_audio
    }

    inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        private val progressTask = Runnable { sendTick() }
        fun sendTick() {
            sendEmptyMessage(0)
        }

        /**
         * Each tick schedules the next one, so the loop ends by itself on the first tick after
         * playback pauses or completes, and the play button restarts it.
         */
        override fun handleMessage(msg: Message) {
            //未播放时停止刷新
            if (!mediaPlayer.isPlaying) return
            position = mediaPlayer.currentPosition
            //更新进度条
            if (!isSeeking) {
                findViewById<SeekBar>(ViewIds.seek_bar_audio).progress = position
            }

            // progressTask calls sendTick again, giving one message roughly every 50 ms while
            // playing.
            postDelayed(progressTask, 50)
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener { finish() }
        val path = intent.getStringExtra("path")
        if (path.isNullOrEmpty() || !File(path).exists()) {
            Toast.makeText(this, "图片有误或不存在！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        audioPath = path
        preparePlayer()
    }

    private fun preparePlayer() {
        findViewById<TextView>(ViewIds.tv_audio_name).text = audioPath.substring(audioPath.lastIndexOf("/") + 1)
        mediaPlayer.setDataSource(audioPath)
        mediaPlayer.isLooping = false

        //准备监听
        mediaPlayer.setOnPreparedListener {
            findViewById<TextView>(ViewIds.tv_audio_des).text =
                MediaPicker.formatDuration(mediaPlayer.duration)
            findViewById<TextView>(ViewIds.tv_audio_des).append("   ")
            findViewById<TextView>(ViewIds.tv_audio_des).append(FileHelper.getFileSize(File(audioPath)))
            // The SeekBar max is the duration in ms, so progress and position share one unit; for
            // example a 3-minute track gives max 180000.
            findViewById<SeekBar>(ViewIds.seek_bar_audio).max = mediaPlayer.duration
        }

        // Rewinding to 0 on completion makes the next press of play start from the beginning.
        mediaPlayer.setOnCompletionListener {
            findViewById<QMUIAlphaImageButton>(ViewIds.btn_play).setImageResource(R.mipmap.ic_play)
            position = 0
            findViewById<SeekBar>(ViewIds.seek_bar_audio).progress = position
            mediaPlayer.seekTo(position)
        }

        mediaPlayer.prepare()

        findViewById<QMUIAlphaImageButton>(ViewIds.btn_play).setOnClickListener {
            if (mediaPlayer.isPlaying) {
                position = mediaPlayer.currentPosition
                findViewById<QMUIAlphaImageButton>(ViewIds.btn_play).setImageResource(R.mipmap.ic_play)
                mediaPlayer.pause()
            } else {
                mediaPlayer.seekTo(position)
                findViewById<QMUIAlphaImageButton>(ViewIds.btn_play).setImageResource(R.mipmap.ic_pause)
                mediaPlayer.start()

                //启动进度条
                progressHandler.removeCallbacksAndMessages(null)
                progressHandler.sendTick()
            }
        }

        findViewById<SeekBar>(ViewIds.seek_bar_audio).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Runs for both tick updates and user drags, so the time label follows either one.
                findViewById<TextView>(ViewIds.tv_play_time).text = MediaPicker.formatDuration(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isSeeking = false

                // The seek is applied only on release; while paused, the new position is also kept
                // for the next play.
                position = findViewById<SeekBar>(ViewIds.seek_bar_audio).progress
                mediaPlayer.seekTo(position)
            }
        })

    }

    override fun onPause() {
        position = mediaPlayer.currentPosition
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_play).setImageResource(R.mipmap.ic_play)
        mediaPlayer.apply { if (isPlaying) pause() }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Restores the position saved in onPause; playback stays paused until play is pressed.
        mediaPlayer.seekTo(position)
    }

    override fun onDestroy() {
        progressHandler.removeCallbacksAndMessages(null)
        mediaPlayer.release()
        super.onDestroy()
    }
}
