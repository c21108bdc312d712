package hu.lu.video.edit.adapter;

import com.chad.library.a.a.a;
import com.chad.library.a.a.b;

import hu.lu.video.edit.R;

import java.util.List;

/**
 * One image per row, given by its resource id.
 */
public class IconAdapter extends a<Integer, b> {

    public IconAdapter(List<Integer> data) {
        super(R.layout.item_icon, data);
    }

    @Override
    protected void convert(b holder, Integer item) {
        holder.setImageResource(R.id.iv_icon, item);
    }
}
