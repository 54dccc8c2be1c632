package com.galviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galviza.R;
import com.galviza.dto.IllnessListData;

import java.util.List;

/**
 * List adapter of the member's illnesses (row_illness).
 */
public class IllnessAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<IllnessListData> items;

    public IllnessAdapter(Context context, List<IllnessListData> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public IllnessListData getItem(int position) {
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
            convertView = inflater.inflate(R.layout.row_illness, parent, false);
            holder = new ViewHolder();
            holder.tv_doctor_seen = (TextView) convertView.findViewById(R.id.tv_illness_doctor_seen);
            holder.tv_hospital_visited = (TextView) convertView.findViewById(R.id.tv_illness_hospital_visited);
            holder.tv_remarks = (TextView) convertView.findViewById(R.id.tv_illness_remarks);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IllnessListData item = getItem(position);
        holder.tv_doctor_seen.setText(item.getDoctor_seen());
        holder.tv_hospital_visited.setText(item.getHospital_visited());
        holder.tv_remarks.setText(item.getRemarks());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_doctor_seen, tv_hospital_visited, tv_remarks;
    }
}
