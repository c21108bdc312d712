package hu.lu.video.edit.adapter;

import com.chad.library.a.a.a;
import com.chad.library.a.a.b;

import hu.lu.video.edit.R;
import hu.lu.video.edit.entity.MediaModel;

import java.util.List;

/**
 * The videos found on storage, by file name.
 */
public class LocalVideoAdapter extends a<MediaModel, b> {

    public LocalVideoAdapter(List<MediaModel> data) {
        super(R.layout.item_local_video, data);
    }

    @Override
    protected void convert(b holder, MediaModel item) {
        holder.setText(R.id.tv_local_video_name, item.getName());
    }
}
