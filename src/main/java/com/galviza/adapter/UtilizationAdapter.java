/*
 * Fills each row_utilization row with an incident's date, brief, detail, hospital and doctor.
 * Inflation and row reuse are handled by ListRowAdapter.
 */
package com.galviza.adapter;

import android.content.Context;
import android.view.View;

import com.galviza.R;
import com.galviza.dto.UtilizationListData;

import java.util.List;

/**
 * List adapter of the card's reported incidents (row_utilization).
 */
public class UtilizationAdapter extends ListRowAdapter<UtilizationListData> {

    public UtilizationAdapter(Context context, List<UtilizationListData> items) {
        super(context, items, R.layout.row_utilization);
    }

    @Override
    void bind(View row, UtilizationListData item) {
        show(row, R.id.tv_utilization_date, item.getIncidentDate());
        show(row, R.id.tv_utilization_brief, item.getIncidentBrief());
        show(row, R.id.tv_utilization_detail, item.getIncidentDetail());
        show(row, R.id.tv_utilization_hospital, item.getHospitalName());
        show(row, R.id.tv_utilization_doctor, item.getDoctorName());
    }
}
