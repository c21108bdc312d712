package hu.lu.video.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import hu.lu.video.edit.R;
import hu.lu.video.edit.entity.MediaModel;

import java.util.List;

/**
 * The user's works: the file name and whether it is a video or an audio.
 */
public class WorksAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public WorksAdapter(List<MediaModel> data) {
        super(R.layout.item_works, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        holder.setText(R.id.tv_works_name, item.getName());
        holder.setText(R.id.tv_works_type, item.getFlag() == 1 ? "视频" : "音频");
    }
}
