/*
 * Grid screen, four per row, listing the videos returned by MediaPicker.loadLocalVideos; tapping
 * one opens PreviewVideoActivity with its path. init builds the list and asks for the storage
 * permission group. A full grant loads the videos, while a partial grant or a denial shows an
 * empty state whose button opens the permission settings. loadData loads again when the permission
 * is already held. Views are fetched through getViewById's cache.
 */
package hu.lu.video.edit.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import hu.lu.video.edit.R;
import hu.lu.video.edit.ViewIds;
import hu.lu.video.edit.base.BaseActivity;
import hu.lu.video.edit.adapter.LocalVideoAdapter;
import hu.lu.video.edit.util.picker.MediaPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LocalVideoActivity extends BaseActivity {

    private LocalVideoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) getViewById(ViewIds.topBar)).setTitle("本地视频");
        ((QMUITopBarLayout) getViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(view -> finish());
        adapter = new LocalVideoAdapter(new ArrayList<>());
        // The click reads the path from the adapter's current item at that position, so it follows
        // whatever list setList last installed.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            PreviewVideoActivity.Launcher launcher = PreviewVideoActivity.Companion;
            LocalVideoActivity activity = this;
            String path = adapter.getItem(position).getPath();
            launcher.start(activity, path);
        });
        RecyclerView recycler = (RecyclerView) getViewById(ViewIds.recyclerLocalVideo);
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        RecyclerView recycler2 = (RecyclerView) getViewById(ViewIds.recyclerLocalVideo);
        recycler2.setAdapter(adapter);
        XXPermissions permission = XXPermissions.with(this).permission(Permission.Group.STORAGE);
        permission.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean allGranted) {
                // A partial grant (allGranted false) is handled the same as a denial.
                if (allGranted) {
                    fetchLocalVideos();
                } else {
                    showPermissionEmpty();
                }
            }

            @Override
            public void onDenied(List<String> list, boolean never) {
                showPermissionEmpty();
            }
        });
        showBannerAd((FrameLayout) getViewById(ViewIds.bannerContainer));
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
            ((QMUIEmptyView) getViewById(ViewIds.emptyView)).show(true, "正在加载...", "", "", null);
            fetchLocalVideos();
        }
    }

    private void fetchLocalVideos() {
        MediaPicker.loadLocalVideos(this, list -> {
            adapter.setList(list);
            // The count is read after setList, so an empty result shows the empty message rather
            // than leaving the loading state.
            if (adapter.getItemCount() > 0) {
                ((QMUIEmptyView) getViewById(ViewIds.emptyView)).hide();
            } else {
                ((QMUIEmptyView) getViewById(ViewIds.emptyView)).show("暂无本地视频", "");
            }
        });
    }

    /**
     * The action button opens the system permission page for the storage group.
     */
    private void showPermissionEmpty() {
        ((QMUIEmptyView) getViewById(ViewIds.emptyView)).show(false, "未授予相关权限，无法访问本地视频", "", "去授权", view -> XXPermissions.startPermissionActivity(LocalVideoActivity.this, Permission.Group.STORAGE));
    }

    /**
     * Maps a view id to its view so repeated getViewById calls skip findViewById; it is created on
     * first use.
     */
    private HashMap _$_findViewCache;

    public View getViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A null result is stored too, but get returns null for it, so an id that is not found is
        // searched again on every call.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
