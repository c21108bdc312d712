/*
 * Binds LauncherActivity's splash container. The constructor looks up R.id.splash_container in the
 * given root view and assigns it as a FrameLayout, and unbind leaves the field set.
 */
package hu.lu.video.edit.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.lu.video.edit.R;

public class LauncherActivity_ViewBinding implements Unbinder {

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
