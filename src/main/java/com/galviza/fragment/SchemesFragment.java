/*
 * Inflates the schemes layout, finds its list view and reads the stored pId, falling back to "0",
 * then calls showViews. No receiver is registered here, so receiverRegistered keeps its initial
 * false value.
 */
package com.galviza.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galviza.R;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;

public class SchemesFragment extends Fragment implements StringUtils {

    ListView lv_schemes;
    Context mContext;
    String pid;
    boolean receiverRegistered = false;

    public SchemesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.schemes_fragment, container, false);
        initItWidgets(v);
        mContext = getActivity().getApplicationContext();
        // init is called before getString reads pId, in the same order the other fragments use.
        SharedPreferencesMedilinque.init(mContext);
        ShowLogToast.ShowLog(mContext, "Schemes");
        pid = SharedPreferencesMedilinque.getString("pId", "0");
        showViews();
        return v;
    }

    void initItWidgets(View v) {
        lv_schemes = (ListView) v.findViewById(R.id.lv_schemes);
    }

    void showViews() {

    }
}
