/*
 * Shows a feedback screen with a titled top bar whose back button finishes it, and a submit button
 * that shows a thank-you toast and then finishes. Nothing on the screen is read or sent by this
 * code; submitting and going back both just close it. Views are found through the same lazily
 * built id cache used by the other screens.
 */
package hu.lu.video.edit.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import hu.lu.video.edit.R;
import hu.lu.video.edit.ViewIds;
import hu.lu.video.edit.base.BaseActivity;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).setTitle("给点意见");
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                finish();
            }
        });
        final TextView tv_submit = (TextView) findViewCached(ViewIds.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }



    // Caches looked-up views by id.
    private HashMap viewCache;
    /**
     * The map starts null and is created on the first lookup; each id is found with findViewById
     * once and reused, while a null result is retried on later calls.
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
