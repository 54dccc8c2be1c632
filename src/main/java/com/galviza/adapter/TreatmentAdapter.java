/*
 * Fills each row_treatment row with a treatment's prescription, hospital, doctor seen and date.
 * Inflation and row reuse are handled by ListRowAdapter.
 */
package com.galviza.adapter;

import android.content.Context;
import android.view.View;

import com.galviza.R;
import com.galviza.dto.TretmentListData;

import java.util.List;

/**
 * List adapter of the member's treatments (row_treatment).
 */
public class TreatmentAdapter extends ListRowAdapter<TretmentListData> {

    public TreatmentAdapter(Context context, List<TretmentListData> items) {
        super(context, items, R.layout.row_treatment);
    }

    @Override
    void bind(View row, TretmentListData item) {
        show(row, R.id.tv_treatment_prescription, item.gettPrescription());
        show(row, R.id.tv_treatment_hospital, item.gettHospital());
        show(row, R.id.tv_treatment_doctorseen, item.gettDoctorseen());
        show(row, R.id.tv_treatment_date, item.gettDate());
    }
}
