package com.galviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galviza.R;
import com.galviza.dto.UtilizationListData;

import java.util.List;

/**
 * List adapter of the card's reported incidents (row_utilization).
 */
public class UtilizationAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<UtilizationListData> items;

    public UtilizationAdapter(Context context, List<UtilizationListData> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public UtilizationListData getItem(int position) {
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
            convertView = inflater.inflate(R.layout.row_utilization, parent, false);
            holder = new ViewHolder();
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_utilization_date);
            holder.tv_brief = (TextView) convertView.findViewById(R.id.tv_utilization_brief);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_utilization_detail);
            holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_utilization_hospital);
            holder.tv_doctor = (TextView) convertView.findViewById(R.id.tv_utilization_doctor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UtilizationListData item = getItem(position);
        holder.tv_date.setText(item.getIncidentDate());
        holder.tv_brief.setText(item.getIncidentBrief());
        holder.tv_detail.setText(item.getIncidentDetail());
        holder.tv_hospital.setText(item.getHospitalName());
        holder.tv_doctor.setText(item.getDoctorName());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_date, tv_brief, tv_detail, tv_hospital, tv_doctor;
    }
}
