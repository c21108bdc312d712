/*
 * Edits one local video. It previews the file in a GL view with a selectable color filter, lets
 * the user pick start and end points on a slice seek bar, then trims the clip and, if a filter is
 * chosen, re-encodes it with that filter. Playback begins only once the GL view hands over its
 * surface texture. At that point the player is prepared and the seek bar is sized to the clip's
 * duration. Trimming writes a timestamped file to the movies directory. When any filter other than
 * position 0 is selected, that file is passed to Mp4Composer and deleted afterwards. The
 * processing flag stays set across the whole chain and blocks back navigation until a success or
 * failure path clears it.
 */
package hu.lu.video.edit.activity

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.marvhong.videoeffect.FillMode
import com.marvhong.videoeffect.GlVideoView
import com.marvhong.videoeffect.IVideoSurface
import com.marvhong.videoeffect.composer.Mp4Composer
import com.marvhong.videoeffect.helper.MagicFilterFactory
import com.marvhong.videoeffect.utils.ConfigUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import hu.lu.video.edit.App
import hu.lu.video.edit.R
import hu.lu.video.edit.adapter.FilterAdapter
import hu.lu.video.edit.base.BaseActivity
import hu.lu.video.edit.entity.FilterModel
import hu.lu.video.edit.permission.PermissionHelper
import hu.lu.video.edit.util.picker.FileHelper
import hu.lu.video.edit.util.picker.MediaPicker
import hu.lu.video.edit.view.VideoSliceSeekBar
import org.jetbrains.anko.startActivity
import videocrop.CropListener
import videocrop.VideoCropTask
import videocrop.VideoCropper
import java.io.File
import java.util.HashMap

class EditorActivity : BaseActivity() {

    /**
     * Assigned only in init, after the path extra is checked to exist. Reading it before then
     * throws because it is lateinit.
     */
    private lateinit var videoPath: String
    /**
     * One player serves the whole activity lifetime and is released in onDestroy.
     */
    private val mediaPlayer = MediaPlayer()
    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume.
     */
    private var playbackPosition: Int = 0
    /**
     * Makes the prepared listener's layout and seek-bar setup run only once.
     */
    private var prepared = false
    /**
     * Whole seconds taken from the seek bar's millisecond thumbs by integer division, so 12750 ms
     * becomes 12.
     */
    private var cutStartSec: Int = 0
    private var cutEndSec: Int = 0
    private lateinit var filterAdapter: FilterAdapter

    /**
     * True from the start of cutVideo until a final success or failure path. While it is true,
     * goBack refuses to leave.
     */
    private var processing: Boolean = false

    /**
     * Created lazily on first lookup and maps view ids to views found by findViewCached.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Wires the top bar first. The preview, filters and ads are set up only when the path extra
     * names an existing file. Otherwise the activity shows a message and closes without ever
     * setting videoPath.
     */
    override fun init() {
        (findViewCached(R.id.topBar) as QMUITopBarLayout).setTitle("视频编辑")
        (findViewCached(R.id.topBar) as QMUITopBarLayout).addLeftBackImageButton().setOnClickListener {
            goBack()
        }
        (findViewCached(R.id.topBar) as QMUITopBarLayout).addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener {
            onSaveClick()
        }

        val path = intent.getStringExtra("path")
        if (!path.isNullOrEmpty() && File(path).exists()) {
            videoPath = path

            setupFilters()
            loadAd()
            showBannerAd(findViewCached(R.id.previewFrame) as FrameLayout)
        } else {
            Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Back is ignored with a message while a trim or export is running, so a background job is not
     * left without its activity.
     */
    override fun goBack() {
        if (processing) {
            Toast.makeText(this, "后台处理中...请稍后...", Toast.LENGTH_SHORT).show()
        } else {
            super.goBack()
        }
    }

    /**
     * The position is saved only if the player was actually playing.
     */
    override fun onPause() {
        if (mediaPlayer.isPlaying) {
            playbackPosition = mediaPlayer.currentPosition
            mediaPlayer.pause()
        }
        super.onPause()
    }

    /**
     * Whenever the player is not playing, it seeks to the saved position and resumes.
     */
    override fun onResume() {
        super.onResume()
        if (!mediaPlayer.isPlaying) {
            mediaPlayer.seekTo(playbackPosition)
            mediaPlayer.start()
        }
    }

    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }

    /**
     * The trim starts only from the grant callback, so cutVideo runs after both storage
     * permissions are granted.
     */
    override fun requestPermissions() {
        PermissionHelper.request(this, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                cutVideo()
            }
        }, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun getLayoutId(): Int = R.layout.activity_editor

    /**
     * Preparation of the player is deferred to the GL view's onCreated callback, because the
     * player needs that surface texture. Exceptions thrown there are printed and otherwise
     * swallowed.
     */
    private fun setupFilters() {
        (findViewCached(R.id.gl_video_view) as GlVideoView).init(object : IVideoSurface {
            override fun onCreated(surfaceTexture: SurfaceTexture) {
                try {
                    preparePlayer(surfaceTexture)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        filterAdapter = FilterAdapter(FilterModel.getModels(this))
        filterAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The chosen type is stored in the ConfigUtils singleton, and the factory builds
                // the filter from it. exportWithFilter reads the same factory, so the export uses
                // whichever filter was tapped last.
                ConfigUtils.getInstance().setMagicFilterType(filterAdapter.getItem(position).type)
                (findViewCached(R.id.gl_video_view) as GlVideoView).setFilter(MagicFilterFactory.getFilter())
                filterAdapter.setSelectedPosition(position)
            }
        })

        with(findViewCached(R.id.recycler_filter) as RecyclerView) {
            layoutManager = LinearLayoutManager(this@EditorActivity, RecyclerView.HORIZONTAL, false)
            adapter = filterAdapter
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
    }

    /**
     * prepare() is synchronous, so the prepared listener registered above fires as part of this
     * call chain and then starts looping playback.
     */
    private fun preparePlayer(st: SurfaceTexture) {
        mediaPlayer.setDataSource(videoPath)
        val surface = Surface(st)
        mediaPlayer.setSurface(surface)
        surface.release()
        mediaPlayer.isLooping = true

        mediaPlayer.setOnPreparedListener { mp ->
            if (prepared) return@setOnPreparedListener

            // 按视频宽高比缩放预览
            val previewFrameLayoutParams = (findViewCached(R.id.gl_video_view) as GlVideoView)
                    .layoutParams
            // Width-to-height ratio of the video, compared with the view's own ratio to fit the
            // preview. For example, a 1920x1080 video gives 1.78; in a 1080x1920 view (0.56) the
            // width stays 1080 and the height becomes 1080/1.78, about 607.
            val mVideoRotation = mp.videoWidth / mp.videoHeight.toFloat()
            if (mVideoRotation > (findViewCached(R.id.gl_video_view) as GlVideoView).width / (findViewCached(R.id.gl_video_view) as GlVideoView).height.toFloat()) {
                previewFrameLayoutParams.width = (findViewCached(R.id.gl_video_view) as GlVideoView).width
                previewFrameLayoutParams.height = ((findViewCached(R.id.gl_video_view) as GlVideoView).width / mVideoRotation).toInt()
            } else {
                // Taller-than-view case. A 720x1280 video (0.5625) in a 1080x1080 view keeps
                // height 1080 and gets width 0.5625×1080, about 607.
                previewFrameLayoutParams.width = (mVideoRotation * (findViewCached(R.id.gl_video_view) as GlVideoView).height).toInt()
                previewFrameLayoutParams.height = ((findViewCached(R.id.gl_video_view) as GlVideoView).height)
            }
            (findViewCached(R.id.gl_video_view) as GlVideoView).setLayoutParams(previewFrameLayoutParams)

            // 剪辑相关
            with(findViewCached(R.id.video_seek_bar) as VideoSliceSeekBar) {
                setSeekBarChangeListener(object : VideoSliceSeekBar.SeekBarChangeListener {
                    override fun SeekBarValueChanged(leftThumb: Int, rightThumb: Int) {
                        (findViewCached(R.id.tv_time1) as TextView).text = MediaPicker.formatDuration(leftThumb)
                        (findViewCached(R.id.tv_time2) as TextView).text = MediaPicker.formatDuration(rightThumb)
                        // Thumb values are in milliseconds because the bar's maximum is the player
                        // duration. Dividing by 1000 truncates, so the trim range is in whole
                        // seconds.
                        cutStartSec = leftThumb / 1000
                        cutEndSec = rightThumb / 1000
                        (findViewCached(R.id.tv_video_cutter_time) as TextView).text = MediaPicker.formatDuration("裁剪时长：", cutEndSec, cutStartSec)
                    }
                })
                // The bar spans 0 to the full duration with both thumbs at the ends, selecting the
                // whole clip. A minimum difference of 0 lets both thumbs meet.
                setMaxValue(mp.duration)
                setLeftProgress(0)
                setRightProgress(mp.duration)
                setProgressMinDiff(0)
            }
            mediaPlayer.start()
            prepared = true
        }
        mediaPlayer.prepare()
    }

    /**
     * Marks processing before the asynchronous crop starts. The output keeps the source extension,
     * so "clip.mov" produces a ".mov" file.
     */
    private fun cutVideo() {
        showLoading("处理中...")

        processing = true

        val destPath = App.getContext().getMoviesDirectory() + "/video_" + FileHelper.timeStamp() +
                videoPath.substring(videoPath.lastIndexOf("."))

        val task = VideoCropTask(videoPath)
        // The second argument is a length, not an end point. A selection of 5 to 20 seconds
        // becomes start 5, duration 15.
        task.setRange(cutStartSec, cutEndSec - cutStartSec)
        val output = VideoCropper.CropOutput(
                destPath
        )
        // The listener gets destPath so it can delete the file on failure or pass it on for
        // filtering.
        VideoCropper.crop(task, output, CutStatusListener(destPath))
    }

    /**
     * Re-encodes the trimmed file into a new timestamped .mp4, applying the current filter with
     * aspect-fit scaling and no mute or flips.
     */
    private fun exportWithFilter(inputFile: String) {
        val destPath = App.getContext().getMoviesDirectory() + "/video_" + FileHelper.timeStamp() + ".mp4"
        val videoEditor = Mp4Composer(inputFile, destPath)
        videoEditor.fillMode(FillMode.PRESERVE_ASPECT_FIT)
        videoEditor.filter(MagicFilterFactory.getFilter())
        videoEditor.mute(false)
        videoEditor.flipHorizontal(false)
        videoEditor.flipVertical(false)
        videoEditor.listener(object : Mp4Composer.Listener {
            override fun onProgress(percent: Double) {
                println("editor_filter_progress: $percent")
            }

            override fun onCompleted() {
                // The flag is cleared on the composer's callback thread. The UI work is posted to
                // the main thread.
                processing = false
                this@EditorActivity.runOnUiThread(ExportSuccessTask())
            }

            override fun onFailed(e: Exception) {
                processing = false
                this@EditorActivity.runOnUiThread(ExportFailTask())
            }

            // On failure, both the trimmed intermediate and any partial output are deleted.
            internal inner class ExportFailTask : Runnable {
                override fun run() {
                    hideLoading()
                    FileHelper.deleteFile(inputFile)
                    FileHelper.deleteFile(destPath)
                    Toast.makeText(this@EditorActivity, "处理失败了，可能是视频格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
                }
            }

            // On success, only the intermediate is deleted. The new file is scanned into the media
            // store and opened in the preview screen before this activity closes.
            internal inner class ExportSuccessTask : Runnable {
                override fun run() {
                    hideLoading()
                    FileHelper.deleteFile(inputFile)
                    MediaPicker.scanFile(this@EditorActivity, destPath)
                    Toast.makeText(this@EditorActivity, "导出成功~", Toast.LENGTH_SHORT).show()
                    PreviewAudioActivity.show(this@EditorActivity, destPath)
                    this@EditorActivity.finish()
                }
            }
        })
        videoEditor.start()
    }

    /**
     * Receives crop callbacks for the file at path and moves UI work onto the main thread.
     */
    internal inner class CutStatusListener(private val path: String) : CropListener {
        override fun onProgress(progress: Float) {
            println("editor_cut_progress: $progress")
        }

        /**
         * The partial output is removed and the flag cleared before the failure message is posted.
         */
        override fun onFailure() {
            processing = false
            FileHelper.deleteFile(path)
            this@EditorActivity.runOnUiThread(CutFailTask())
        }

        /**
         * processing stays set here because a filtered export may still follow.
         */
        override fun onSuccess() {
            this@EditorActivity.runOnUiThread(CutDoneTask())
        }

        internal inner class CutFailTask : Runnable {
            override fun run() {
                hideLoading()
                Toast.makeText(this@EditorActivity, "处理失败了，可能是视频格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
            }
        }

        internal inner class CutDoneTask : Runnable {
            override fun run() {
                // 选中了非原图滤镜时再导出一次滤镜效果
                if (filterAdapter.getSelectedPosition() != 0) {
                    exportWithFilter(path)
                } else {
                    processing = false
                    hideLoading()
                    MediaPicker.scanFile(this@EditorActivity, path)
                    Toast.makeText(this@EditorActivity, "导出成功~", Toast.LENGTH_SHORT).show()
                    PreviewAudioActivity.show(this@EditorActivity, path)
                    this@EditorActivity.finish()
                }
            }
        }
    }

    /**
     * Returns a cached view or looks it up by id and caches it. A null result is stored but looked
     * up again on the next call, since null counts as a cache miss.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Starts the editor with the "path" extra that init reads and checks.
     */
    companion object EditorLauncher {
        fun launch(context: Context, path: String) {
            context.startActivity<EditorActivity>("path" to path)
        }
    }
}
