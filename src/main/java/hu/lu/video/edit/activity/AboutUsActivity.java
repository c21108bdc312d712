/*
 * Shows a static about screen: a titled top bar whose back button calls onBackPressed, and a
 * version label filled with fixed text.
 */
package hu.lu.video.edit.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import hu.lu.video.edit.R;
import hu.lu.video.edit.ViewIds;
import hu.lu.video.edit.base.BaseActivity;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).setTitle("关于我们");
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                onBackPressed();
            }
        });
        final TextView tv_app_version = (TextView) findViewCached(ViewIds.tv_app_version);
        tv_app_version.setText("V1.1");
    }

    // Caches looked-up views by id.
    private HashMap viewCache;
    /**
     * Looks each id up with findViewById only once and then serves it from the map, which is
     * created on first use; a null result is stored but still counts as a miss, so that id is
     * looked up again next time.
     */
    public View findViewCached(int id) {
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
