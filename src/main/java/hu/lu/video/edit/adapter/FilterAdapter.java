/*
 * Shows filter names from FilterModel rows and colours the row at selectedPosition with
 * colorPrimary and every other row grey (0xFF999999).
 */
package hu.lu.video.edit.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import hu.lu.video.edit.R;
import hu.lu.video.edit.entity.FilterModel;

import java.util.List;

/** The filter list of the editor; the selected filter's name is highlighted. */
public class FilterAdapter extends BaseQuickAdapter<FilterModel, BaseViewHolder> {
    /**
     * Starts at 0, which FilterModel.getModels fills with the no-filter entry.
     */
    private int selectedPosition = 0;

    public FilterAdapter(List<FilterModel> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterModel item) {
        holder.setText(R.id.tv_filter_name, item.getName());
        TextView name = holder.getView(R.id.tv_filter_name);
        // indexOf compares with equals, which FilterModel does not override, so each row matches
        // its own object.
        name.setTextColor(getData().indexOf(item) == selectedPosition
                ? ContextCompat.getColor(name.getContext(), R.color.colorPrimary)
                : 0xFF999999);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both the old and the new row are redrawn so the highlight moves; if the two are the
        // same, that row is redrawn twice.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }
}
