/*
 * Fills each row_illness row with the illness's doctor seen, hospital visited and remarks.
 * Inflation and row reuse are handled by ListRowAdapter.
 */
package com.galviza.adapter;

import android.content.Context;
import android.view.View;

import com.galviza.R;
import com.galviza.dto.IllnessListData;

import java.util.List;

/**
 * List adapter of the member's illnesses (row_illness).
 */
public class IllnessAdapter extends ListRowAdapter<IllnessListData> {

    public IllnessAdapter(Context context, List<IllnessListData> items) {
        super(context, items, R.layout.row_illness);
    }

    @Override
    void bind(View row, IllnessListData item) {
        show(row, R.id.tv_illness_doctor_seen, item.getDoctor_seen());
        show(row, R.id.tv_illness_hospital_visited, item.getHospital_visited());
        show(row, R.id.tv_illness_remarks, item.getRemarks());
    }
}
