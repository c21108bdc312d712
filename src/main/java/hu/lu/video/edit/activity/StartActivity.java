/*
 * Entry screen that puts the privacy dialog before the launcher. When PrivacyDialog.showPrivacy
 * returns true, init returns and the dialog's buttons decide the next step.
 */
package hu.lu.video.edit.activity;

import hu.lu.video.edit.R;
import hu.lu.video.edit.base.BaseActivity;
import hu.lu.video.edit.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        // Without a pending privacy dialog, go straight to the launcher
        if (PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // finish removes this screen, so going back from the launcher does not return
                // here.
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                StartActivity.this.finish();
            }

            @Override
            public void onNegtiveClick() {
                // Declining closes this screen without opening the launcher.
                StartActivity.this.finish();
            }
        })) {
            return;
        }
        AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
        finish();
    }
}
