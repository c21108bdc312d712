package hu.lu.video.edit.adapter;

import com.chad.library.a.a.a;
import com.chad.library.a.a.b;

import hu.lu.video.edit.R;
import hu.lu.video.edit.entity.MediaModel;

import java.util.List;

/**
 * The user's works: the file name and whether it is a video or an audio.
 */
public class WorksAdapter extends a<MediaModel, b> {

    public WorksAdapter(List<MediaModel> data) {
        super(R.layout.item_works, data);
    }

    @Override
    protected void convert(b holder, MediaModel item) {
        holder.setText(R.id.tv_works_name, item.getName());
        holder.setText(R.id.tv_works_type, item.getFlag() == 1 ? "视频" : "音频");
    }
}
