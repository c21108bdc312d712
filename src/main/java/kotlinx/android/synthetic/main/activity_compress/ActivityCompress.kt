// The views of activity_compress.xml, standing where kotlin-android-extensions generated them.
package kotlinx.android.synthetic.main.activity_compress

import android.app.Activity
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.VideoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import hu.lu.video.edit.R

/**
 * Each property calls findViewById on every read, so nothing is cached and the id must exist in
 * the activity's current content view.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)

/**
 * Same names as the crop set in another package; the import decides which one applies.
 */
val Activity.video_view: VideoView get() = findViewById(R.id.video_view)

val Activity.compressRadioGroup: RadioGroup get() = findViewById(R.id.compressRadioGroup)

val Activity.bannerContainer: FrameLayout get() = findViewById(R.id.bannerContainer)
