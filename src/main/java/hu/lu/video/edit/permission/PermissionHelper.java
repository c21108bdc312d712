/*
 * Wraps XXPermissions. callback.onGranted runs only when the library reports that every requested
 * permission was granted. A partial grant does nothing here, and a denial shows a short toast
 * instead of calling the callback.
 */
package hu.lu.video.edit.permission;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Asks for permissions and runs the callback once all of them are granted.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    public static void request(final Activity activity, final PermissionCallback callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // When only some permissions are granted, all is false and the callback is
                // skipped.
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                Toast.makeText(activity, "未授予相关权限", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
