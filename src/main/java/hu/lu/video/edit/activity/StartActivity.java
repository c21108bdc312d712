package hu.lu.video.edit.activity;

import hu.lu.video.edit.R;
import hu.lu.video.edit.base.BaseActivity;
import hu.lu.video.edit.view.PrivacyDialog;

import i.i_2;

/**
 * First screen. It either waits on the privacy dialog or moves straight on to LauncherActivity.
 */
public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        // Without a pending privacy dialog, go straight to the launcher
        if (PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Finishing after the start keeps back navigation from returning here. Declining
                // in onNegtiveClick closes the screen without continuing.
                org.jetbrains.anko.c.a.c(StartActivity.this, LauncherActivity.class, new i_2[0]);
                StartActivity.this.finish();
            }

            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }
        })) {
            return;
        }
        org.jetbrains.anko.c.a.c(this, LauncherActivity.class, new i_2[0]);
        finish();
    }
}
