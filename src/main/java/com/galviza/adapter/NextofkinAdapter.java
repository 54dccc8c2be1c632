/*
 * Fills each row_nextofkin row with a next of kin's name, relationship, ID number, age and mobile
 * number. Inflation and row reuse are handled by ListRowAdapter.
 */
package com.galviza.adapter;

import android.content.Context;
import android.view.View;

import com.galviza.R;
import com.galviza.dto.NextofkinListData;

import java.util.List;

/**
 * List adapter of the member's next of kin (row_nextofkin).
 */
public class NextofkinAdapter extends ListRowAdapter<NextofkinListData> {

    public NextofkinAdapter(Context context, List<NextofkinListData> items) {
        super(context, items, R.layout.row_nextofkin);
    }

    @Override
    void bind(View row, NextofkinListData item) {
        show(row, R.id.tv_nextofkin_name, item.getdName());
        show(row, R.id.tv_nextofkin_relationship, item.getdRelationship());
        show(row, R.id.tv_nextofkin_idno, item.getdIdno());
        show(row, R.id.tv_nextofkin_age, item.getdAge());
        show(row, R.id.tv_nextofkin_mobileno, item.getdMobileno());
    }
}
