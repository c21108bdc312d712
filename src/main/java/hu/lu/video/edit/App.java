/*
 * Keeps the single Application instance in a static field, set in onCreate, so any code can reach
 * app-wide resources through getContext; before onCreate runs, getContext returns null. The two
 * directory getters build a folder named after the app under the public Music or Movies directory
 * and ask FileHelper to create it on every call. Startup configures multidex, permission checking,
 * swipe-back, the extraction callback, the LitePal database and analytics pre-initialisation.
 */
package hu.lu.video.edit;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import hu.lu.video.edit.ad.AppConstants;
import hu.lu.video.edit.helper.ExtractionCallback;
import hu.lu.video.edit.util.picker.FileHelper;

import org.litepal.LitePal;

public class App extends Application {

    private static App instance;

    public static App getContext() {
        return instance;
    }

    public String getMusicDirectory() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileHelper.createDir(path);
        return path;
    }

    public String getMoviesDirectory() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileHelper.createDir(path);
        return path;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be installed here, before onCreate, or classes stored in them
        // cannot load.
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library setup below, so any of those calls that reaches getContext
        // already sees this instance.
        instance = this;


        XXPermissions.setCheckMode(true);

        QMUISwipeBackActivityManager.init(this);

        ExtractionCallback.init(this);

        LitePal.initialize(this);

        UMConfigure.preInit(this, AppConstants.appKey, getString(R.string.channel));
    }
}
