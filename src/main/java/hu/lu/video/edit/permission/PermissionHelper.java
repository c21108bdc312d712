package hu.lu.video.edit.permission;

import android.app.Activity;
import android.widget.Toast;

import g.b.a.e_2;
import g.b.a.k_2;

import java.util.List;

/**
 * Asks for permissions and runs the callback once all of them are granted.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    public static void request(final Activity activity, final PermissionCallback callback, String... permissions) {
        k_2.p(activity).h(permissions).j(new e_2() {
            @Override
            public void a(List<String> granted, boolean all) {
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void b(List<String> denied, boolean never) {
                Toast.makeText(activity, "未授予相关权限", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
