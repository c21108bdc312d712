// The views of activity_crop.xml, standing where kotlin-android-extensions generated them.
package kotlinx.android.synthetic.main.activity_crop

import android.app.Activity
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.edmodo.cropper.CropImageView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import hu.lu.video.edit.R

/**
 * Same property names as the compress set in another package, so the chosen import decides which
 * layout's ids are used.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)

val Activity.video_view: VideoView get() = findViewById(R.id.video_view)

/**
 * Like the others, looked up afresh on each read rather than stored.
 */
val Activity.crop_view: CropImageView get() = findViewById(R.id.crop_view)

val Activity.recycler_crop: RecyclerView get() = findViewById(R.id.recycler_crop)

val Activity.adLL: FrameLayout get() = findViewById(R.id.adLL)
