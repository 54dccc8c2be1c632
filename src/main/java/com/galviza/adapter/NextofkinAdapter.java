package com.galviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galviza.R;
import com.galviza.dto.NextofkinListData;

import java.util.List;

/**
 * List adapter of the member's next of kin (row_nextofkin).
 */
public class NextofkinAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<NextofkinListData> items;

    public NextofkinAdapter(Context context, List<NextofkinListData> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public NextofkinListData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_nextofkin, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_nextofkin_name);
            holder.tv_relationship = (TextView) convertView.findViewById(R.id.tv_nextofkin_relationship);
            holder.tv_idno = (TextView) convertView.findViewById(R.id.tv_nextofkin_idno);
            holder.tv_age = (TextView) convertView.findViewById(R.id.tv_nextofkin_age);
            holder.tv_mobileno = (TextView) convertView.findViewById(R.id.tv_nextofkin_mobileno);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NextofkinListData item = getItem(position);
        holder.tv_name.setText(item.getdName());
        holder.tv_relationship.setText(item.getdRelationship());
        holder.tv_idno.setText(item.getdIdno());
        holder.tv_age.setText(item.getdAge());
        holder.tv_mobileno.setText(item.getdMobileno());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name, tv_relationship, tv_idno, tv_age, tv_mobileno;
    }
}
