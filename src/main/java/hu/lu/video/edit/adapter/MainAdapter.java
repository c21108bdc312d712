/*
 * Binds each MainMode's icon resource to iv_main_icon and its name to tv_main_name, in list order,
 * so the menu shows entries in the order of the list passed in.
 */
package hu.lu.video.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import hu.lu.video.edit.R;
import hu.lu.video.edit.entity.MainMode;

import java.util.List;

/**
 * The main menu's entries: an icon over a name.
 */
public class MainAdapter extends BaseQuickAdapter<MainMode, BaseViewHolder> {

    public MainAdapter(List<MainMode> data) {
        super(R.layout.item_main, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MainMode item) {
        holder.setImageResource(R.id.iv_main_icon, item.getIcon());
        holder.setText(R.id.tv_main_name, item.getName());
    }
}
