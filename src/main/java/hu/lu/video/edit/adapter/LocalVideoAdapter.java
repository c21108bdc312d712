/*
 * Binds only the name of each MediaModel to tv_local_video_name; the path and flag stay in the
 * item for whoever reads the adapter's data.
 */
package hu.lu.video.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import hu.lu.video.edit.R;
import hu.lu.video.edit.entity.MediaModel;

import java.util.List;

/**
 * The videos found on storage, by file name.
 */
public class LocalVideoAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public LocalVideoAdapter(List<MediaModel> data) {
        super(R.layout.item_local_video, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        holder.setText(R.id.tv_local_video_name, item.getName());
    }
}
