/*
 * Shows a top bar with a back button and a vertical list of four icon rows, where tapping a row
 * opens a screen chosen by its position. init builds the icon list in a fixed order, hands it to
 * IconAdapter and routes item taps to onItemClick. The order of the adds and the index checks in
 * onItemClick must therefore match. Views are fetched through findCachedView, which remembers
 * findViewById results by id.
 */
package hu.lu.video.edit.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import hu.lu.video.edit.R;
import hu.lu.video.edit.ViewIds;
import hu.lu.video.edit.adapter.IconAdapter;
import hu.lu.video.edit.base.BaseActivity;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

public final class MineActivity extends BaseActivity {
    /**
     * Created on the first findCachedView call and never cleared, so it holds the found views for
     * the activity's life.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("个人中心");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MineActivity.this.onBackClick(view);
            }
        });
        // Position here decides the screen. Index 0 opens FeedbackActivity, 1 opens
        // PrivacyActivity with type 0, 2 opens AboutUsActivity, and 3 opens PrivacyActivity with
        // type 1. Reordering these adds needs the same change in onItemClick.
        ArrayList arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(R.mipmap.icon_set_feedback));
        arrayList.add(Integer.valueOf(R.mipmap.icon_set_privacy_policy));
        arrayList.add(Integer.valueOf(R.mipmap.icon_set_about_us));
        arrayList.add(Integer.valueOf(R.mipmap.icon_set_user_agreement));
        IconAdapter iconAdapter = new IconAdapter(arrayList);
        iconAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                MineActivity.this.onItemClick(adapter, view, i);
            }
        });
        ((RecyclerView) findCachedView(ViewIds.recyclerMine)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedView(ViewIds.recyclerMine)).setAdapter(iconAdapter);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Positions outside 0 to 3 do nothing. PrivacyActivity reads the int as its page choice: 0
     * picks its first branch, and 1 falls into its branch for values that are neither 0 nor 2.
     */
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
        if (i == 0) {
            AnkoInternals.internalStartActivity(this, FeedbackActivity.class, new Pair[0]);
        } else if (i == 1) {
            PrivacyActivity.Companion.start(this, 0);
        } else if (i == 2) {
            AnkoInternals.internalStartActivity(this, AboutUsActivity.class, new Pair[0]);
        } else if (i == 3) {
            PrivacyActivity.Companion.start(this, 1);
        }
    }

    /**
     * Looks the id up in the lazily created map and falls back to findViewById on a miss. A null
     * result is stored too, but it reads back as null, so the lookup simply repeats next time.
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
