package com.galviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galviza.R;
import com.galviza.dto.TretmentListData;

import java.util.List;

/**
 * List adapter of the member's treatments (row_treatment).
 */
public class TreatmentAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<TretmentListData> items;

    public TreatmentAdapter(Context context, List<TretmentListData> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public TretmentListData getItem(int position) {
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
            convertView = inflater.inflate(R.layout.row_treatment, parent, false);
            holder = new ViewHolder();
            holder.tv_prescription = (TextView) convertView.findViewById(R.id.tv_treatment_prescription);
            holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_treatment_hospital);
            holder.tv_doctorseen = (TextView) convertView.findViewById(R.id.tv_treatment_doctorseen);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_treatment_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TretmentListData item = getItem(position);
        holder.tv_prescription.setText(item.gettPrescription());
        holder.tv_hospital.setText(item.gettHospital());
        holder.tv_doctorseen.setText(item.gettDoctorseen());
        holder.tv_date.setText(item.gettDate());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_prescription, tv_hospital, tv_doctorseen, tv_date;
    }
}
