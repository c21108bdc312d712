/*
 * Lets the user pick images, videos or other media from local storage in a 4-column grid and
 * returns the chosen MediaModel list to the caller. init reads a PickerMediaParameter (type, min
 * and max count) and any preselected items from the intent, then builds the adapter and requests
 * the all-files storage permission. A full grant calls pickMedia, which dispatches by mediaType to
 * a MediaPicker loader. That loader's callback fills the adapter and switches the empty view.
 * loadData repeats the load only when the permission is already held, and confirming checks the
 * selection against minCount before sending it back with result code 1000.
 */
package hu.lu.video.edit.util.picker

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import hu.lu.video.edit.R
import hu.lu.video.edit.ViewIds
import hu.lu.video.edit.base.BaseActivity
import hu.lu.video.edit.entity.MediaModel

class PickerMediaActivity : BaseActivity() {
    /**
     * Falls back to a default PickerMediaParameter when the intent has no "PickerMediaOptions"
     * extra.
     */
    private lateinit var pickerMediaParameter: PickerMediaParameter
    /**
     * Label taken from mediaType: 1 gives images, 2 gives videos, any other value gives audio. It
     * is reused in the top bar title, the tips and the empty-view text.
     */
    private lateinit var title: String
    private lateinit var adapter: MediaPickerAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun init() {
        //TopBar
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addRightTextButton("确定", R.id.qmui_dialog_edit_right_icon)
            .setOnClickListener {
                confirmSelection()
            }


        //获取参数和标题
        pickerMediaParameter =
            intent.getParcelableExtra("PickerMediaOptions") ?: PickerMediaParameter()
        title = when (pickerMediaParameter.mediaType) {
            1 -> "图片"
            2 -> "视频"
            else -> "音频"
        }
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("选择$title")


        //初始化数据
        val selectPath = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        // Items preselected under the "PickerMedia" extra are handed to the adapter with maxCount.
        // The data list starts empty and is filled later by setData.
        adapter = if (!selectPath.isNullOrEmpty()) {
            MediaPickerAdapter(ArrayList(), pickerMediaParameter.maxCount, selectPath)
        } else {
            MediaPickerAdapter(ArrayList(), pickerMediaParameter.maxCount)
        }.apply {
            setOnSelectionChangedListener(object : MediaPickerAdapter.OnSelectionChangedListener {
                // Each reported selection change shows the maximum as a tip; for example maxCount
                // 9 with images yields "最多9张图片".
                override fun onSelectionChanged() {
                    val suffix = if (pickerMediaParameter.mediaType == 1) "张" else "个"
                    showNormalTip(
                        findViewById<QMUITopBarLayout>(ViewIds.top_bar),
                        "最多${pickerMediaParameter.maxCount}$suffix$title"
                    )
                }
            })
        }

        //RecyclerView
        findViewById<RecyclerView>(ViewIds.recycler_picker_media).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(ViewIds.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(ViewIds.recycler_picker_media).itemAnimator as SimpleItemAnimator).apply {
            // With change animations off, item updates redraw in place without a cross-fade.
            supportsChangeAnimations = false
        }

        //权限授予
        XXPermissions.with(this).apply {
            permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // Only a full grant loads media. A partial denial or onDenied shows the
                    // empty view with a "去授权" retry button.
                    if (allGranted) {
                        pickMedia()
                    } else {
                        showPermissionRequest()
                    }
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    showPermissionRequest()
                }
            })
        }

    }

    override fun loadData() {
        super.loadData()
        // Loads only when the permission is already held; otherwise loading waits for the grant
        // callback in init or for the user to grant access through the retry button.
        if (!XXPermissions.isGranted(
                this,
                "android.permission.MANAGE_EXTERNAL_STORAGE"
            )
        ) {
            return
        }

        findViewById<QMUIEmptyView>(ViewIds.empty_view).show(
            true,
            "正在加载...",
            null,
            null,
            null
        )
        pickMedia()
    }

    private fun pickMedia() {
        // The mapping matches the title: 1 loads images, 2 loads videos, and every other value
        // goes to pickAny.
        when (pickerMediaParameter.mediaType) {
            1 -> {
                pickImages()
            }
            2 -> {
                pickVideos()
            }
            else -> {
                pickAll()
            }
        }
    }

    private fun pickImages() {
        MediaPicker.pickImageList(
            this,
            object : MediaPicker.MediaPickerCallback {
                override fun onPicked(list: ArrayList<MediaModel>) {
                    // Each loader callback replaces the adapter data and then refreshes the empty
                    // view, so an empty result shows the "暂无" message instead of a blank grid.
                    adapter.setData(list)
                    updateEmptyState()
                }
            })
    }

    private fun pickVideos() {
        MediaPicker.loadLocalVideos(
            this,
            object : MediaPicker.MediaPickerCallback {
                override fun onPicked(list: ArrayList<MediaModel>) {
                    adapter.setData(list)
                    updateEmptyState()
                }
            })
    }

    private fun pickAll() {
        MediaPicker.pickAny(this, object : MediaPicker.MediaPickerCallback {
            override fun onPicked(list: ArrayList<MediaModel>) {
                adapter.setData(list)
                updateEmptyState()
            }
        })
    }

    private fun confirmSelection() {
        // An empty selection is checked first, so the tip asks for a selection instead of citing
        // minCount.
        if (adapter.selectedItems().isEmpty()) {
            val tips = "请选择$title"
            showNormalTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), tips)
            return
        }

        val itemCount = adapter.selectedItems().size
        // For example, with minCount 2 and one video selected, the tip reads "最少2个视频" and the
        // screen stays open.
        if (itemCount < pickerMediaParameter.minCount) {
            val suffix = if (pickerMediaParameter.mediaType == 1) "张" else "个"
            val tips = "最少${pickerMediaParameter.minCount}$suffix$title"
            showNormalTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), tips)
            return
        }

        val intent = Intent()
        // The result reuses the key "PickerMediaOptions", which is also the input parameter key,
        // and it is sent with result code 1000 rather than RESULT_OK.
        intent.putExtra("PickerMediaOptions", adapter.selectedItems())
        setResult(1000, intent)
        finish()
    }

    private fun updateEmptyState() {
        // itemCount is the number of loaded rows, not the number of selected ones.
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(ViewIds.empty_view).hide()
            findViewById<RecyclerView>(ViewIds.recycler_picker_media).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(ViewIds.empty_view).show(
                false,
                "暂无$title",
                null,
                null,
                null
            )
        }
    }

    private fun showPermissionRequest() {
        findViewById<QMUIEmptyView>(ViewIds.empty_view).show(
            false,
            "未授予访问存储权限，无法访问本地$title！",
            "",
            "去授权",
            {
                // Opens the XXPermissions settings page for the all-files storage permission.
                XXPermissions.startPermissionActivity(this, "android.permission.MANAGE_EXTERNAL_STORAGE")
            }
        )

    }
}
