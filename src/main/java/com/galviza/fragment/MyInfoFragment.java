/*
 * Builds the member-info screen. onCreateView inflates the layout and wires one listener per
 * section button, and a button's index in sectionIds is what paneFragment turns into the child
 * fragment placed in info_pane. Panes are swapped through the child fragment manager, so they
 * belong to this fragment and are restored with it.
 */
package com.galviza.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galviza.R;
import com.galviza.utils.StringUtils;

/** The member's info: one button per section, each replacing the pane below with its fragment. */
public class MyInfoFragment extends Fragment implements StringUtils {

    // Same order as paneFragment's cases
    final int[] sectionIds = {R.id.bt_info_utilization, R.id.bt_info_next_of_kin, R.id.bt_info_illnesses,
            R.id.bt_info_treatments, R.id.bt_info_schemes};

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.my_info_fragment, container, false);
        onClicks(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a fresh start adds the first (utilization) pane. After recreation the child
        // fragment manager has already restored the pane last shown, and replacing it here would
        // reset the user's choice.
        if (savedInstanceState == null) {
            showPane(0);
        }
    }

    void onClicks(View v) {
        for (int i = 0; i < sectionIds.length; i++) {
            // The anonymous listener can only capture a final copy of the loop index. For example,
            // the third button keeps section 2 and opens the illness pane.
            final int section = i;
            v.findViewById(sectionIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPane(section);
                }
            });
        }
    }

    void showPane(int section) {
        getChildFragmentManager().beginTransaction().replace(R.id.info_pane, paneFragment(section)).commit();
    }

    Fragment paneFragment(int section) {
        switch (section) {
            case 1:
                return new NextOfKinFragment();
            case 2:
                return new IllnessFragment();
            case 3:
                return new TreatmentFragment();
            case 4:
                return new SchemesFragment();
            // Index 0 and any index outside 1-4 fall through to the utilization pane.
            default:
                return new UtilizationFragment();
        }
    }
}
