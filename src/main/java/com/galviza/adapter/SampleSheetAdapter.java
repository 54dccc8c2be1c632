/*
 * RecyclerView adapter that shows each SampleModel as an icon and a string-resource title, and
 * reports row taps to an optional listener. Each ItemHolder registers itself as its row's click
 * listener. It reads the adapter's listener at click time, so setOnItemClickListener still works
 * after rows exist.
 */
package com.galviza.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviza.R;
import com.galviza.dto.SampleModel;

import java.util.List;

/**
 * RecyclerView adapter of the "edit request" bottom sheet (row_sheet_item).
 */
public class SampleSheetAdapter extends RecyclerView.Adapter<SampleSheetAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }

    private final List<SampleModel> items;
    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public SampleSheetAdapter(List<SampleModel> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sheet_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        SampleModel item = items.get(position);
        holder.iv_icon.setImageResource(item.getIconRes());
        // setText with an int loads a string resource, so titleRes must be a string resource id.
        holder.tv_title.setText(item.getTitleRes());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Non-static, so onClick can reach the adapter's listener field.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ImageView iv_icon;
        public final TextView tv_title;
        public ItemHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_sheet_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_sheet_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the row is detached or its data is changing, and such
            // taps are dropped.
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, position);
            }
        }
    }
}
