/*
 * Binds each Integer of the list as a drawable resource into the row's iv_icon image, one image
 * per row, and holds no other state.
 */
package hu.lu.video.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import hu.lu.video.edit.R;

import java.util.List;

/**
 * One image per row, given by its resource id.
 */
public class IconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public IconAdapter(List<Integer> data) {
        super(R.layout.item_icon, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_icon, item);
    }
}
