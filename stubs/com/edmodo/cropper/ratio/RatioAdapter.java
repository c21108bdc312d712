// Stand-in for the cropper's ratio list: a RecyclerView adapter of free, 1:1, 3:4, 4:3, 9:16, 16:9 as TextViews.
package com.edmodo.cropper.ratio;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.Holder> {
    private final List<RatioItem> items = Arrays.asList(
            new RatioItem("自由", 0, 0),
            new RatioItem("1:1", 1, 1),
            new RatioItem("3:4", 3, 4),
            new RatioItem("4:3", 4, 3),
            new RatioItem("9:16", 9, 16),
            new RatioItem("16:9", 16, 9));
    private int selectedPosition = 0;
    private int selectedColor = 0xFF000000;
    private RatioListener listener;

    /** The selected item's text colour. */
    public void setSelectedColor(int color) {
        selectedColor = color;
        notifyDataSetChanged();
    }

    /** The listener gets the tapped item. */
    public void setOnRatioClickListener(RatioListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Holder holder = new Holder(text);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int old = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(old);
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onRatioClick(items.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(items.get(position).label);
        text.setTextColor(position == selectedPosition ? selectedColor : 0xFF999999);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
