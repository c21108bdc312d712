/*
 * Plays a video file in a looping preview and lets the user drag a crop window over a blank bitmap
 * sized to the video's aspect ratio, with ratio presets chosen from a horizontal list. Once the
 * player is prepared, the crop view is resized to fit the video. When a crop is requested, the
 * crop edges are converted from view coordinates into video pixels and handed to VideoCropper. The
 * crop listener callbacks clear the cropping flag that goBack checks. On success they open the
 * preview screen for the new file and close this one.
 */
package hu.lu.video.edit.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.edmodo.cropper.cropwindow.edge.Edge
import com.edmodo.cropper.ratio.RatioAdapter
import videocrop.CropListener
import videocrop.VideoCropTask
import videocrop.VideoCropper
import videocrop.VideoCropper.CropOutput
import hu.lu.video.edit.App
import hu.lu.video.edit.R
import hu.lu.video.edit.base.BaseActivity
import hu.lu.video.edit.permission.PermissionHelper
import hu.lu.video.edit.util.picker.FileHelper
import hu.lu.video.edit.util.picker.MediaPicker
import kotlinx.android.synthetic.main.activity_crop.*
import org.jetbrains.anko.startActivity
import java.io.File

class CropActivity : BaseActivity() {
  /**
   * Assigned only in init, and only after the path extra is checked to be non-empty and an
   * existing file; setupViews relies on that.
   */
  private lateinit var videoPath: String
  /**
   * Set once the crop view has been resized, so that later prepare callbacks, such as after a
   * resume, keep the existing layout and crop window.
   */
  private var cropReady: Boolean = false

  /**
   * Saved in onPause and restored with seekTo when the player is prepared again.
   */
  private var pausedPosition: Int = 0

  private var videoWidth: Int = 0
  private var videoHeight: Int = 0

  /**
   * These hold the crop rectangle in video pixels, filled by performCrop.
   */
  private var relWidth: Float = 0f
  private var relHeight: Float = 0f
  private var relLeft: Float = 0f
  private var relTop: Float = 0f

  /**
   * Set before the crop starts and cleared in both listener callbacks; goBack refuses to leave
   * while it is true.
   */
  private var cropping: Boolean = false

  private fun setupViews() {
    video_view.apply {
      setVideoPath(videoPath)

      setOnPreparedListener {
        if (!isPlaying) {
          seekTo(pausedPosition)
          start()
        }

        if (cropReady)
          return@setOnPreparedListener

        videoWidth = it.videoWidth
        videoHeight = it.videoHeight

        // 调整预览尺寸
        crop_view.post {
          // For example, a 1920x1080 video gives a ratio of about 1.78; in a 1080x1200 view (ratio
          // 0.9) the first branch runs, giving a 1080x607 preview.
          val displayAspectRatio: Float = videoWidth.toFloat() / videoHeight.toFloat()
          val maxAspectRatio: Float = crop_view.width.toFloat() / crop_view.height.toFloat()

          val params = crop_view.layoutParams
          if (displayAspectRatio > maxAspectRatio) {
            params.width = crop_view.width
            params.height = (crop_view.width / displayAspectRatio).toInt()
          } else {
            params.width = (displayAspectRatio * crop_view.height.toFloat()).toInt()
            params.height = crop_view.height
          }
          crop_view.layoutParams = params

          // A blank ARGB bitmap of the fitted size gives the crop window an image that exactly
          // covers the video area.
          crop_view.setImageBitmap(
              Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888)
          )

          cropReady = true
        }
      }

      setOnCompletionListener {
        seekTo(0)
        start()
      }
    }

    recycler_crop.apply {
      layoutManager = LinearLayoutManager(this@CropActivity, LinearLayoutManager.HORIZONTAL, false)
      adapter = RatioAdapter().apply {
        setSelectedColor(ContextCompat.getColor(this@CropActivity, R.color.colorPrimary))
        // Free-ratio items turn off the fixed ratio, and only fixed items push their x:y values.
        setOnRatioClickListener {
          val ar = it.isFixed()
          crop_view.apply {
            setFixedAspectRatio(ar)
            if (ar) {
              setAspectRatio(it.x, it.y)
            }
          }
        }
      }
    }
  }

  private fun performCrop() {
    showLoading("正在裁剪...")
    cropping = true

    //参数计算
    with(crop_view) {
      // Edge coordinates are in view pixels, so each is scaled by video size over view size; a
      // left edge at 270 in a 1080-wide view of a 1920-wide video gives 480.
      relLeft = Edge.LEFT.coordinate * videoWidth / width
      relTop = Edge.TOP.coordinate * videoHeight / height
      relWidth = Edge.RIGHT.coordinate * videoWidth / width - relLeft
      relHeight = Edge.BOTTOM.coordinate * videoHeight / height - relTop
    }

    // The output keeps the source file's extension, taken from its last dot.
    val outputPath: String =
        App.getContext().moviesDirectory +
            "/video_${FileHelper.timeStamp()}" +
            videoPath.substring(videoPath.lastIndexOf("."))
    val cropTask: VideoCropTask = VideoCropTask(videoPath).apply {
      crop(
          relWidth,
          relHeight,
          relLeft,
          relTop
      )
    }
    VideoCropper.crop(cropTask, CropOutput(outputPath), object : CropListener {
      override fun onProgress(progress: Float) {
        println("crop_progress: $progress")
      }

      override fun onFailure() {
        cropping = false
        FileHelper.deleteFile(outputPath)
        // View and Toast work is posted to the UI thread.
        runOnUiThread(object : Runnable {
          override fun run() {
            hideLoading()
            Toast.makeText(this@CropActivity, "裁剪失败了，可能是视频格式不支持或已处理过！", Toast.LENGTH_SHORT).show()
          }
        })
      }

      override fun onSuccess() {
        cropping = false
        runOnUiThread(object : Runnable {
          override fun run() {
            hideLoading()
            MediaPicker.scanFile(this@CropActivity, outputPath)
            Toast.makeText(this@CropActivity, "裁剪成功~", Toast.LENGTH_SHORT).show()
            PreviewVideoActivity.start(this@CropActivity, outputPath)
            this@CropActivity.finish()
          }
        })
      }
    })
  }

  companion object {
    /**
     * The path extra passed here is the one init reads back.
     */
    fun start(context: Context, path: String) = context.startActivity<CropActivity>(
        "path" to path
    )
  }

  override fun init() {
    topBar.setTitle("视频裁剪")
    topBar.addLeftBackImageButton().setOnClickListener { goBack() }
    topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener { onSaveClick() }

    val path = intent.getStringExtra("path")
    if (!path.isNullOrEmpty() && File(path).exists()) {
      videoPath = path
      setupViews()
      loadAd()
      showBannerAd(adLL)
      return
    }
    Toast.makeText(this, "视频有误或不存在！", Toast.LENGTH_SHORT).show()
    finish()
  }

  override fun getLayoutId(): Int = R.layout.activity_crop

  /**
   * The crop only starts after storage read and write permissions are granted.
   */
  override fun requestPermissions() {
    PermissionHelper.request(
        this@CropActivity,
        {
          performCrop()
        },
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
  }

  override fun goBack() {
    if (cropping) {
      //裁剪进行中
      Toast.makeText(this, "后台裁剪中...请稍后...", Toast.LENGTH_SHORT).show()
    } else {
      super.goBack()
    }
  }

  override fun onPause() {
    video_view.apply {
      if (isPlaying) {
        // Only a playing video records its position, so a paused one keeps the last saved value.
        pausedPosition = currentPosition
        pause()
      }
    }
    super.onPause()
  }
}
