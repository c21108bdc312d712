package hu.lu.video.edit.activity;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

final class DismissListener implements c.b {
    public static final DismissListener INSTANCE = new DismissListener();

    DismissListener() {
    }

    @Override
    public final void a(b dialog, int index) {
        dialog.dismiss();
    }
}
