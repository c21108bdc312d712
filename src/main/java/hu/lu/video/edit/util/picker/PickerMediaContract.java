/*
 * Starts PickerMediaActivity with the parameter under the "PickerMediaOptions" extra and reads the
 * picked MediaModel list back from an extra with the same key. createIntent stores the parameter's
 * type in a field, and parseResult copies it into the Result. parseResult therefore reports the
 * type of the most recent launch from this contract instance.
 */
package hu.lu.video.edit.util.picker;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.lu.video.edit.entity.MediaModel;

import java.util.ArrayList;

/**
 * Opens PickerMediaActivity with the parameter and reads back the picked items, tagged with the
 * parameter's type.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaContract.Result> {
    private int type;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaParameter input) {
        type = input.getType();
        return new Intent(context, PickerMediaActivity.class).putExtra("PickerMediaOptions", input);
    }

    @Override
    public Result parseResult(int resultCode, @Nullable Intent intent) {
        // A missing intent or a missing extra becomes an empty list, so the Result from
        // parseResult always holds a list.
        ArrayList<MediaModel> list = intent == null ? null : intent.getParcelableArrayListExtra("PickerMediaOptions");
        if (list == null) {
            list = new ArrayList<>();
        }
        // Success needs result code 1000 and at least one item; code 1000 with an empty list, or
        // any other code, gives false.
        return new Result(resultCode == 1000 && !list.isEmpty(), type, list);
    }

    public static class Result {
        private final boolean success;
        private final int type;
        private final ArrayList<MediaModel> resultData;

        public Result(boolean success, int type, ArrayList<MediaModel> resultData) {
            this.success = success;
            this.type = type;
            this.resultData = resultData;
        }

        public boolean isSuccess() {
            return success;
        }

        public int getType() {
            return type;
        }

        public ArrayList<MediaModel> getResultData() {
            return resultData;
        }
    }
}
