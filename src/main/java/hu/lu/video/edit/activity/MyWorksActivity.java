/*
 * Lists saved videos and audios in a two-column grid, behind a storage-permission check, with a
 * banner ad below. init sets up the grid and requests the storage group. When the grant callback
 * reports true the media loads; otherwise, and on denial, the empty view turns into a prompt whose
 * button opens the system permission page. loadData reloads when the group is already granted.
 * loadMedia chains two asynchronous loads: videos replace the list, then audios are appended and
 * the empty state is refreshed, so the empty view reflects both kinds.
 */
package hu.lu.video.edit.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import hu.lu.video.edit.App;
import hu.lu.video.edit.R;
import hu.lu.video.edit.ViewIds;
import hu.lu.video.edit.adapter.WorksAdapter;
import hu.lu.video.edit.entity.MediaModel;
import hu.lu.video.edit.base.BaseActivity;
import hu.lu.video.edit.util.picker.MediaPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MyWorksActivity extends BaseActivity {
    /**
     * Assigned in init; the tap handler, loadMedia and updateEmptyView all read it, so none of
     * them may run before init.
     */
    private WorksAdapter worksAdapter;
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_works;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("我的作品");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyWorksActivity.this.onBackClick(view);
            }
        });
        this.worksAdapter = new WorksAdapter(new ArrayList());
        this.worksAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                MyWorksActivity.this.onWorkClick(adapter, view, i);
            }
        });
        ((RecyclerView) findCachedView(ViewIds.recyclerMyWork)).setLayoutManager(new GridLayoutManager(this, 2));
        ((RecyclerView) findCachedView(ViewIds.recyclerMyWork)).setAdapter(this.worksAdapter);
        // A true second argument to onGranted loads the media; a false one shows the same prompt
        // as a denial.
        XXPermissions.with(this).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean z) {
                if (z) {
                    MyWorksActivity.this.loadMedia();
                } else {
                    MyWorksActivity.this.showPermissionPrompt();
                }
            }

            @Override
            public void onDenied(List<String> list, boolean z) {
                OnPermissionCallback.super.onDenied(list, z);
                MyWorksActivity.this.showPermissionPrompt();
            }
        });
        // The banner is placed into the container view after the ad load is started.
        loadAd();
        showBannerAd((FrameLayout) findCachedView(ViewIds.container));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Only items with flag 1 or 2 open a preview, which receives the item's file path; any other
     * flag ignores the tap.
     */
    private void onWorkClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
        MediaModel mediaModel = this.worksAdapter.getItem(i);
        int flag = mediaModel.getFlag();
        if (flag == 1 || flag == 2) {
            PreviewAudioActivity.Companion.show(this, mediaModel.getPath());
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without the storage group granted nothing loads and the empty view is left unchanged;
        // init's permission callback handles that case.
        if (!XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
            return;
        }
        ((QMUIEmptyView) findCachedView(ViewIds.emptyView)).show(true, "正在加载...", null, null, null);
        // The loading state set above stays until updateEmptyView runs after both loads finish.
        loadMedia();
    }

    // Loads videos first, then appends audios and updates the empty state
    private void loadMedia() {
        // The audio load starts only inside the video callback, so setList replaces any earlier
        // list before addData appends the audios.
        MediaPicker.loadVideos(this, App.getContext().getMoviesDirectory(), new MediaPicker.MediaPickerCallback() {
            @Override
            public void onPicked(ArrayList<MediaModel> arrayList) {
                MyWorksActivity.this.worksAdapter.setList(arrayList);
                MediaPicker.loadAudios(MyWorksActivity.this, App.getContext().getMusicDirectory(), new MediaPicker.MediaPickerCallback() {
                    @Override
                    public void onPicked(ArrayList<MediaModel> arrayList2) {
                        MyWorksActivity.this.worksAdapter.addData(arrayList2);
                        MyWorksActivity.this.updateEmptyView();
                    }
                });
            }
        });
    }

    /**
     * show(false, ...) displays the message and button without the loading indicator; the button
     * leads to onGrantClick.
     */
    private void showPermissionPrompt() {
        ((QMUIEmptyView) findCachedView(ViewIds.emptyView)).show(false, "未授予访问存储权限，无法查看我的作品", null, "去授权", new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyWorksActivity.this.onGrantClick(view);
            }
        });
    }

    /**
     * Requests the same permission group that init asked for.
     */
    private void onGrantClick(View view) {
        // Opens the system permission settings for the storage group; this method itself does not
        // reload the list.
        XXPermissions.startPermissionActivity(this, Permission.Group.STORAGE);
    }

    /**
     * Runs only after both loads, so the count covers videos and audios; a count of zero shows the
     * no-works message.
     */
    private void updateEmptyView() {
        if (this.worksAdapter.getItemCount() > 0) {
            ((QMUIEmptyView) findCachedView(ViewIds.emptyView)).hide();
            return;
        }
        ((QMUIEmptyView) findCachedView(ViewIds.emptyView)).show("您还没有作品哦~", "");
    }

    /**
     * Remembers findViewById results by id in a lazily created map; a stored null reads back as
     * null and is looked up again.
     */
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
}
