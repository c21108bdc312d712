// Stand-in for the XXPermissions library: checks and asks for permissions.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Checks permissions with checkSelfPermission, or with isExternalStorageManager for
 * MANAGE_EXTERNAL_STORAGE, and requests them through the activity's ActivityResultRegistry. Denied
 * runtime permissions are asked first, then the all-files access page is opened, then report runs;
 * each launcher unregisters itself in its callback and is registered under a fresh key. request
 * casts the context given to with to ComponentActivity, so any other context throws
 * ClassCastException unless every permission is already held.
 */
public final class XXPermissions {

    /** Request code of the settings page opened by startPermissionActivity. */
    public static final int REQUEST_CODE = 1025;

    private static final String MANAGE = Manifest.permission.MANAGE_EXTERNAL_STORAGE;

    private static final AtomicInteger nextKey = new AtomicInteger();

    private final Context context;

    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    /** Checks the requested permissions against the manifest; the stand-in checks nothing. */
    public static void setCheckMode(boolean check) {
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /**
     * All held: onGranted(all, true). Otherwise asks the system for the runtime ones, then opens the
     * all-files access page for MANAGE_EXTERNAL_STORAGE, and reports onGranted(granted, allGranted) when
     * some are granted and onDenied(denied, never) for the denied ones.
     */
    public void request(OnPermissionCallback callback) {
        List<String> all = new ArrayList<>(permissions);
        if (isGranted(context, all.toArray(new String[0]))) {
            callback.onGranted(all, true);
            return;
        }
        ComponentActivity activity = (ComponentActivity) context;
        List<String> runtime = new ArrayList<>();
        for (String permission : all) {
            if (!MANAGE.equals(permission) && !isGranted(activity, permission)) {
                runtime.add(permission);
            }
        }
        if (runtime.isEmpty()) {
            askManage(activity, all, callback);
            return;
        }
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register(nextKey(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.get().unregister();
                    askManage(activity, all, callback);
                }));
        launcher.get().launch(runtime.toArray(new String[0]));
    }

    private static void askManage(ComponentActivity activity, List<String> all, OnPermissionCallback callback) {
        if (!all.contains(MANAGE) || isGranted(activity, MANAGE)) {
            report(activity, all, callback);
            return;
        }
        AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register(nextKey(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get().unregister();
                    report(activity, all, callback);
                }));
        launcher.get().launch(allFilesAccessIntent(activity));
    }

    private static void report(Activity activity, List<String> all, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : all) {
            (isGranted(activity, permission) ? granted : denied).add(permission);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String permission : denied) {
                if (!MANAGE.equals(permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                }
            }
            callback.onDenied(denied, never);
        }
    }

    private static String nextKey() {
        return "com.hjq.permissions.XXPermissions#" + nextKey.getAndIncrement();
    }

    private static Intent allFilesAccessIntent(Context c) {
        return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + c.getPackageName()));
    }

    /** Whether every permission is held; MANAGE_EXTERNAL_STORAGE when Environment.isExternalStorageManager(). */
    public static boolean isGranted(Context c, String... permissions) {
        for (String permission : permissions) {
            // Environment.isExternalStorageManager exists only from API 30, whereas XXPermissions
            // checks MANAGE_EXTERNAL_STORAGE on older Android as the read and write storage
            // permissions instead.
            boolean held = MANAGE.equals(permission)
                    ? Environment.isExternalStorageManager()
                    : ContextCompat.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED;
            if (!held) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's settings page (the all-files access page for MANAGE_EXTERNAL_STORAGE) for a result. */
    public static void startPermissionActivity(Activity a, String... permissions) {
        Intent intent = Arrays.asList(permissions).contains(MANAGE)
                ? allFilesAccessIntent(a)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", a.getPackageName(), null));
        a.startActivityForResult(intent, REQUEST_CODE);
    }
}
