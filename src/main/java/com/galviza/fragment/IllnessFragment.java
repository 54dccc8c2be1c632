/*
 * Shows the signed-in person's illness records in a list. When the view is created it reads the
 * stored pId, registers a receiver for the userillness action and starts a getillnesses
 * GetDataAsyncTask for that id. The result returns as a broadcast whose bundle carries a status
 * code, a message, a type and a JSON body. getAsyncResult routes it, the JSON is parsed into
 * illnessList, and the adapter is rebuilt on the UI thread. The receiverRegistered flag pairs
 * registration with unregistration across onCreateView, onResume and onDestroy.
 */
package com.galviza.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.galviza.Manifest;
import com.galviza.R;
import com.galviza.adapter.IllnessAdapter;
import com.galviza.dto.IllnessListData;
import com.galviza.dto.IllnessResponse;
import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class IllnessFragment extends Fragment implements StringUtils {

    ListView lv_illness;
    Context mContext;
    String pid;
    IllnessResponse requestIllnessdetails;
    boolean receiverRegistered = false;
    /**
     * The adapter's backing list, cleared and refilled in place on each result rather than
     * replaced.
     */
    List<IllnessListData> illnessList = new ArrayList<IllnessListData>();

    public IllnessFragment() {

    }

    /**
     * Acts only on broadcast_type async_task and ignores intents with no extras. A null
     * broadcast_type makes the string switch throw, and the catch turns that into a log line.
     */
    private BroadcastReceiver illnessdetailsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    switch (bundle.getString("broadcast_type")) {
                        case "async_task":
                            getAsyncResult(bundle);
                            break;
                        default:
                            break;
                    }

                }
            } catch (Exception e) {
                ShowLogToast.ShowLog("Illness Broadcast error-->" + e.getMessage());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.illness_fragment, container, false);
        initItWidgets(v);
        mContext = getActivity().getApplicationContext();

        ShowLogToast.ShowLog(mContext, "Illenss");
        // init runs before getString reads pId. With no stored value the id is "0", and that id is
        // what gets requested.
        SharedPreferencesMedilinque.init(mContext);
        pid = SharedPreferencesMedilinque.getString("pId", "0");
        showViews();
        return v;
    }

    void showViews() {
        // Only senders holding ASYNC_RESULT reach this receiver. The null handler makes onReceive
        // run on the main thread. Registering before execute means a quick reply is not missed.
        getActivity().registerReceiver(illnessdetailsReceiver, new IntentFilter("com.emedilinqe.userillness"), Manifest.permission.ASYNC_RESULT, null);
        receiverRegistered = true;
        new GetDataAsyncTask("getillnesses", "com.emedilinqe.userillness").execute(pid);
    }

    void initItWidgets(View v) {
        lv_illness = (ListView) v.findViewById(R.id.lv_illness);
    }


    /**
     * Status 0 toasts the message sent with the result. Status 1 is success and is dispatched by
     * type. Status 2 shows a generic error, and any other code is dropped. A null type_async on
     * status 1 throws in the switch, and the receiver's catch logs it.
     */
    void getAsyncResult(Bundle bundle) {
        int status_code = bundle.getInt("status_code_async");
        String message = bundle.getString("message_async");
        String async_type = bundle.getString("type_async");
        switch (status_code) {
            case 0:
                ShowLogToast.ShowToast(mContext, message, Toast.LENGTH_SHORT);
                break;
            case 1:
                switch (async_type) {
                    case "getillnesses":
                        getIllnessdetailsResponse(bundle);
                        break;
                    default:
                        break;

                }
                break;
            case 2:
                ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
                break;
            default:
                break;

        }

    }

    /**
     * Malformed JSON throws before clear, so the old rows stay. A null body, for which fromJson
     * returns null, or a reply without data throws at addAll after the list is already cleared.
     * Either way the catch shows the generic error toast.
     */
    void getIllnessdetailsResponse(Bundle bundle) {
        try {
            requestIllnessdetails = new Gson().fromJson(bundle.getString("object_async"), IllnessResponse.class);
            illnessList.clear();
            illnessList.addAll(requestIllnessdetails.data);
            setIllnessAdapter();
        } catch (Exception e) {
            ShowLogToast.ShowLog(e.getMessage());
            ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
        }
    }

    public void setIllnessAdapter() {
        // Runs at once when already on the UI thread, as it is when called from the receiver;
        // otherwise it posts. Each call builds a new adapter over the same list.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IllnessAdapter adapterIllness = new IllnessAdapter(mContext, illnessList);
                lv_illness.setAdapter(adapterIllness);
                adapterIllness.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a registration is recorded, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(illnessdetailsReceiver);
        }
        receiverRegistered = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips registering when showViews has already done so, so the first resume after
        // onCreateView does not register the receiver twice.
        if (!receiverRegistered) {
            getActivity().registerReceiver(illnessdetailsReceiver, new IntentFilter("com.emedilinqe.userillness"), Manifest.permission.ASYNC_RESULT, null);
            receiverRegistered = true;
        }

    }
}
