/*
 * Shows media names with a checkbox and keeps its own selection list, a copy of the one passed in,
 * capped at maxCount. Each tap toggles the item: a selected item is removed, and an unselected one
 * is added if there is room. When the selection is full, the tap is refused and the listener is
 * told. Items are matched by path rather than by object, so a fresh list from setData keeps
 * earlier selections checked.
 */
package hu.lu.video.edit.util.picker;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import hu.lu.video.edit.R;
import hu.lu.video.edit.entity.MediaModel;

import java.util.ArrayList;

/**
 * The picker's grid: a tap selects or unselects an item, up to maxCount items.
 */
public class MediaPickerAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    private final int maxCount;
    private final ArrayList<MediaModel> selected;
    private OnSelectionChangedListener onSelectionChangedListener;

    /**
     * Told when a tap is refused because maxCount items are already selected.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public MediaPickerAdapter(ArrayList<MediaModel> data, int maxCount) {
        this(data, maxCount, new ArrayList<>());
    }

    public MediaPickerAdapter(ArrayList<MediaModel> data, int maxCount, ArrayList<MediaModel> selected) {
        super(R.layout.item_picker_media, data);
        this.maxCount = maxCount;
        // The list is copied, so later changes to the caller's list do not change the selection.
        this.selected = new ArrayList<>(selected);
        setOnItemClickListener((adapter, view, position) -> toggle(position));
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.onSelectionChangedListener = listener;
    }

    public void setData(ArrayList<MediaModel> list) {
        setList(list);
    }

    public ArrayList<MediaModel> selectedItems() {
        return selected;
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        holder.setText(R.id.tv_picker_media_name, item.getName());
        holder.<CheckBox>getView(R.id.cb_picker_media).setChecked(indexOfSelected(item) >= 0);
    }

    private void toggle(int position) {
        MediaModel item = getItem(position);
        int index = indexOfSelected(item);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= maxCount) {
            if (onSelectionChangedListener != null) {
                onSelectionChangedListener.onSelectionChanged();
            }
            return;
        } else {
            selected.add(item);
        }
        // Only the tapped row is redrawn; the other rows keep their checked state.
        notifyItemChanged(position);
    }

    /**
     * The position in the selection of the item with the same path, or -1.
     */
    private int indexOfSelected(MediaModel item) {
        // A linear scan by path, so its cost grows with the size of the selection.
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath().equals(item.getPath())) {
                return i;
            }
        }
        return -1;
    }
}
