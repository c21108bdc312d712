/*
 * Plays a chosen video on a loop and re-encodes it at a smaller frame size picked from radio
 * buttons. init checks the "path" extra, then sets up playback and the ratio listener. The
 * prepared callback fills videoWidth and videoHeight, which startCompress reads later.
 * requestPermissions starts compression once storage access is granted. CompressCallback clears
 * the compressing flag, then runs its UI work through runOnUiThread, keeping the output only if it
 * is smaller than the source.
 */
package hu.lu.video.edit.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import videocrop.CropListener
import videocrop.VideoCropTask
import videocrop.VideoCropper
import hu.lu.video.edit.App
import hu.lu.video.edit.R
import hu.lu.video.edit.base.BaseActivity
import hu.lu.video.edit.permission.PermissionHelper
import hu.lu.video.edit.util.picker.FileHelper
import hu.lu.video.edit.util.picker.MediaPicker
import kotlinx.android.synthetic.main.activity_compress.*
import org.jetbrains.anko.startActivity
import java.io.File

/**
 * 视频压缩
 */
class CompressActivity : BaseActivity() {
    private lateinit var videoPath: String
    private var resumePosition: Int = 0

    private var originalSize: Long = 0
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    /**
     * The default 9 matches the rb_compress1 mapping; each side later shrinks by 1/compressRatio,
     * so a larger ratio shrinks less.
     */
    private var compressRatio: Float = 9f

    private var compressing: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_compress

    private fun setupRatioListener() {
        compressRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            compressRatio = when(checkedId)  {
                R.id.rb_compress1 -> {
                    9f
                }
                R.id.rb_compress2 -> {
                    8f
                }
                R.id.rb_compress3 -> {
                    6f
                }
                R.id.rb_compress4 -> {
                    4f
                }
                else -> return@setOnCheckedChangeListener
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupVideoView() {
        // Captured once here, so FinishRunnable can compare the output size against it.
        originalSize = File(videoPath).length()
        video_view.apply {
            setVideoPath(videoPath)
        }

        // Width and height stay 0 until this fires; compressing before then gives 0 - 0/ratio = 0
        // for both output sides.
        video_view.setOnPreparedListener {
            // 下面两个参数获取到数值
            videoWidth = it.videoWidth
            videoHeight = it.videoHeight

            // Restores the position saved in onPause, so playback continues where it paused.
            video_view.seekTo(resumePosition)
            video_view.start()
        }
        // Restarting from 0 on completion makes the preview loop.
        video_view.setOnCompletionListener {
            video_view.seekTo(0)
            video_view.start()
        }
    }

    private fun startCompress() {
        showLoading("正在压缩...")
        // Set before the crop starts, so goBack refuses to leave while the task runs.
        compressing = true
        // The output name takes the source's extension, from its last dot onward.
        val outputFilePath = "${App.getContext().moviesDirectory}/compress_${FileHelper.timeStamp()}${videoPath.substring(videoPath.lastIndexOf("."))}"
        val outputOptions = VideoCropper.CropOutput(outputFilePath)
        // 宽高各减去 1/compressRatio
        outputOptions.width = (videoWidth - videoWidth / compressRatio).toInt()
        outputOptions.height = (videoHeight - videoHeight / compressRatio).toInt()
        val task = VideoCropTask(videoPath)
        VideoCropper.crop(task, outputOptions, CompressCallback(this, outputFilePath))
    }

    override fun init() {
        topBar.setTitle("视频压缩")
        topBar.addLeftBackImageButton().setOnClickListener { goBack() }
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener { onSaveClick() }

        val path = intent.getStringExtra("path")

        // A missing, empty or nonexistent path closes the screen before videoPath is set.
        if (path.isNullOrEmpty() || !File(path).exists()) {
            Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        videoPath = path

        setupVideoView()
        setupRatioListener()

        loadAd()
        showBannerAd(bannerContainer)
    }

    override fun requestPermissions() {
        PermissionHelper.request(this, object :PermissionHelper.PermissionCallback{
            override fun onGranted() {
                startCompress()
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun goBack() {
        if (compressing) {
            Toast.makeText(this, "后台压缩中，请稍后...", Toast.LENGTH_SHORT).show()
        } else {
            super.goBack()
        }
    }

    /**
     * The position is saved only while playing, so a paused video keeps its earlier
     * resumePosition.
     */
    override fun onPause() {
        if (video_view.isPlaying) {
            resumePosition = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }

    /**
     * Holds the activity and output path so that both runnables can reach them through this
     * callback.
     */
    class CompressCallback(val activity: CompressActivity, private val outputPath: String): CropListener {
        override fun onProgress(f: Float) {
            println("compress_progress: $f")
        }

        /**
         * Deletes whatever the failed crop left at the output path before the failure toast.
         */
        override fun onFailure() {
            activity.compressing = false
            FileHelper.deleteFile(outputPath)
            activity.runOnUiThread(ShowFailureRunnable(this))
        }

        override fun onSuccess() {
            activity.compressing = false
            activity.runOnUiThread(FinishRunnable(this))
        }

        class FinishRunnable(private val callback: CompressCallback) : Runnable {
            override fun run() {
                callback.activity.hideLoading()

                val size = File(callback.outputPath).length()
                // An output that is not smaller than the source counts as failure. For example, a
                // 12 MB result from a 10 MB file is deleted.
                if (size >= callback.activity.originalSize) {
                    FileHelper.deleteFile(callback.outputPath)
                    Toast.makeText(callback.activity, "非常抱歉，此视频好像压缩不成功！", Toast.LENGTH_SHORT).show()
                } else {
                    MediaPicker.scanFile(callback.activity, callback.outputPath)
                    Toast.makeText(callback.activity, "压缩成功~", Toast.LENGTH_SHORT).show()
                    // The preview opens before this screen finishes, so the user lands on the
                    // result.
                    PreviewVideoActivity.start(callback.activity, callback.outputPath)
                    callback.activity.finish()
                }
            }
        }

        class ShowFailureRunnable(private val callback: CompressCallback) : Runnable {
            override fun run() {
                callback.activity.hideLoading()
                Toast.makeText(callback.activity, "压缩失败了，可能是视频格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
            }
        }
    }
    companion object {
        /**
         * Passes the path under the "path" key that init reads.
         */
        fun start(context: Context, path: String) = context.startActivity<CompressActivity>("path" to path)
    }
}
