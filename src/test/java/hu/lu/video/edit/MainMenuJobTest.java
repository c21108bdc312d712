/*
 * Checks the main menu and the media picker. setUp turns ads off and puts two 1 s videos and an
 * empty .mp3 into DCIM on external storage, so a video-only picker should list exactly two
 * entries. entriesOpenTheirScreens taps each entry. The four media entries go through the picker,
 * whose result is handed back to MainActivity before the target screen is expected, while the
 * other three open directly. The remaining tests check the picker's tips and its path without
 * all-files access.
 */
package hu.lu.video.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import hu.lu.video.edit.activity.*;
import hu.lu.video.edit.ad.AppConstants;
import hu.lu.video.edit.util.picker.PickerMediaActivity;
import hu.lu.video.edit.util.picker.PickerMediaParameter;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainMenuJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppConstants.adDisabled = true;
        ShadowEnvironment.addExternalDir("ext");
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        Host.makeVideo(new File(dir, "a.mp4"), 1);
        Host.makeVideo(new File(dir, "b.mp4"), 1);
        new File(dir, "c.mp3").createNewFile();
    }

    private static View item(PickerMediaActivity picker, int i) throws Exception {
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        // View holders exist only after the list is laid out, which takes looper turns.
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private PickerMediaActivity picker() throws Exception {
        PickerMediaParameter p = new PickerMediaParameter();
        p.chooseVideo();
        p.setMaxCount(1);
        return Host.open(new Intent(app, PickerMediaActivity.class).putExtra("PickerMediaOptions", p));
    }

    private static String tip() {
        return Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Each media entry goes through the picker (videos only) to its screen with the path; the others open theirs. */
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull("no platform action bar above the QMUI top bar", main.getActionBar());
        RecyclerView menu = main.findViewById(R.id.recyclerMain);
        // Waits for the four menu rows to be bound before their texts are read.
        Host.waitFor(() -> menu.getChildCount() == 4);
        assertEquals("视频裁剪 | 视频压缩 | 视频编辑 | 我的作品", Host.texts(menu));
        // taps and opens pair by index; the first four need a picked video.
        View[] taps = {menu.getChildAt(0), menu.getChildAt(1), menu.getChildAt(2), main.findViewById(R.id.btnExtractAudio),
                menu.getChildAt(3), main.findViewById(R.id.btnMine), main.findViewById(R.id.btnLocalVideo)};
        Class<?>[] opens = {CropActivity.class, CompressActivity.class, EditorActivity.class, ExtractionAudioActivity.class,
                MyWorksActivity.class, MineActivity.class, LocalVideoActivity.class};
        for (int i = 0; i < 7; i++) {
            taps[i].performClick();
            Intent[] opened = new Intent[1];
            IntentForResult[] launch = new IntentForResult[1];
            if (i < 4) {
                Host.waitFor(() -> (launch[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
                PickerMediaActivity picker = Host.open(launch[0].intent);
                assertEquals("选择视频", ((QMUITopBarLayout) picker.findViewById(R.id.top_bar)).getTitleView().getText().toString());
                item(picker, 0).performClick();
                // Two items, because the empty .mp3 is left out.
                assertEquals(2, ((RecyclerView) picker.findViewById(R.id.recycler_picker_media)).getAdapter().getItemCount());
                // The top bar's right icon confirms the pick, closing the picker with a result.
                picker.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
                assertTrue(picker.isFinishing());
                // Hands the picker's result code and intent to MainActivity as if the picker had
                // returned, after which the next started activity is expected.
                shadowOf(main).receiveResult(launch[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            }
            Host.waitFor(() -> (opened[0] = Host.next(main)) != null);
            assertEquals(opens[i].getName(), opened[0].getComponent().getClassName());
            // Only picker-driven screens get a path ending .mp4; a missing extra becomes "null"
            // through String.valueOf.
            assertEquals(i < 4, String.valueOf(opened[0].getStringExtra("path")).endsWith(".mp4"));
        }
    }

    /** The picker tips on an empty confirm and refuses a pick past maxCount. */
    @Test
    public void pickerLimits() throws Exception {
        PickerMediaActivity picker = picker();
        // Confirming with nothing picked shows the first tip.
        picker.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        assertEquals("请选择视频", tip());
        item(picker, 0).performClick();
        // A second pick with maxCount 1 brings the second tip.
        item(picker, 1).performClick();
        assertEquals("最多1个视频", tip());
    }

    /** Without access the picker offers 去授权, which opens the settings page; back with access, it lists. */
    @Test
    public void pickerWithoutAccess() throws Exception {
        ShadowAppOpsManager ops = shadowOf(app.getSystemService(AppOpsManager.class));
        // MODE_ERRORED on the all-files storage op leaves the app without that access.
        ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        PickerMediaActivity picker = picker();
        IntentForResult ask = shadowOf(picker).getNextStartedActivityForResult();
        // The picker asks at once; answering with result 0 and no data while access is still
        // denied leaves its empty view offering the button.
        shadowOf(picker).receiveResult(ask.intent, 0, null);
        View empty = picker.findViewById(R.id.empty_view);
        assertTrue(Host.texts(empty).contains("去授权"));
        empty.findViewById(R.id.empty_view_button).performClick();
        IntentForResult settings = shadowOf(picker).getNextStartedActivityForResult();
        // The button must start the same action as the first request.
        assertEquals(ask.intent.getAction(), settings.intent.getAction());
        ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(picker).receiveResult(settings.intent, 0, null);
        // Waiting for a second entry shows the list loaded once access came back.
        item(picker, 1);
    }
}
