/*
 * Shows the signed-in user's treatments in a list. onCreateView reads the stored "pId", registers
 * a broadcast receiver on the "com.emedilinqe.usertreatment" action, and starts a GetDataAsyncTask
 * with the same action and the type "gettreatments". The result arrives as a broadcast: the
 * receiver passes it to getAsyncResult, which checks the status code, and
 * getTreatmentdetailsResponse parses the JSON into tretmentList and binds a new adapter. The
 * receiverRegistered flag, shared by showViews, onResume and onDestroy, keeps the receiver
 * registered at most once.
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
import com.galviza.adapter.TreatmentAdapter;
import com.galviza.dto.TreatmentResponse;
import com.galviza.dto.TretmentListData;
import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TreatmentFragment extends Fragment implements StringUtils{
    ListView lv_tretment;
    Context mContext;
    String pid;


    TreatmentResponse requestTretmentdetails;
    boolean receiverRegistered = false;
    /**
     * The same list instance is cleared and refilled on every response, so each adapter built from
     * it sees the latest rows.
     */
    List<TretmentListData> tretmentList= new ArrayList<>();
    public TreatmentFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.treatment_fragment, container, false);

        initItWidgets(v);
        mContext=getActivity().getApplicationContext();
        SharedPreferencesMedilinque.init(mContext);

        ShowLogToast.ShowLog(mContext,"Treatment");
        // When no "pId" is stored, "0" is used and still sent as the task's argument.
        pid=SharedPreferencesMedilinque.getString("pId","0");
        showViews();
        return v;
    }

    void showViews() {
        //Broadcast receiver initialisation
        getActivity().registerReceiver(treatmentdetailsReceiver, new IntentFilter("com.emedilinqe.usertreatment"), Manifest.permission.ASYNC_RESULT, null);
        // This flag lets onResume skip a second registration and tells onDestroy whether there is
        // anything to unregister.
        receiverRegistered=true;

        // The type "gettreatments" given here is what getAsyncResult later matches against
        // "type_async" before parsing the payload.
        new GetDataAsyncTask("gettreatments","com.emedilinqe.usertreatment").execute(pid);
    }


    void initItWidgets(View v) {
        lv_tretment=v.findViewById(R.id.lv_treatment);

    }


    // Broadcast receiver for Treatment details.
    private BroadcastReceiver treatmentdetailsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // If "broadcast_type" is absent, switching on the null string throws a
                    // NullPointerException, which the catch below logs.
                    switch (bundle.getString("broadcast_type")) {
                        case "async_task":
                            getAsyncResult(bundle);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                ShowLogToast.ShowLog("Treatment Broadcast error-->"+e.getMessage());
            }
        }
    };
    void getAsyncResult(Bundle bundle) {
        int statuscode = bundle.getInt("status_code_async");
        String mesasgeasync = bundle.getString("message_async");
        String asynctype = bundle.getString("type_async");
        // Code 1 means success, 0 shows the message from the bundle, and 2 shows a generic error;
        // any other code is ignored. A missing "status_code_async" reads as 0 from Bundle.getInt.
        switch (statuscode) {
            case 1:
                switch (asynctype) {
                    case "gettreatments":
                        getTreatmentdetailsResponse(bundle);
                        break;
                    default:
                        break;
                }
                break;
            case 0:
                ShowLogToast.ShowToast(mContext, mesasgeasync, Toast.LENGTH_SHORT);
                break;
            case 2:
                ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
                break;
        }
    }

    void getTreatmentdetailsResponse(Bundle bundle) {
        try {
            // If the JSON has no data array, data is null, addAll throws, and the catch shows the
            // generic error toast.
            requestTretmentdetails = new Gson().fromJson(bundle.getString("object_async"), TreatmentResponse.class);
            tretmentList.clear();
            tretmentList.addAll(requestTretmentdetails.data);
            setTreatmentAdapter();
        }catch (Exception e){
            ShowLogToast.ShowLog(e.getMessage());
            ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
        }
    }


    public void setTreatmentAdapter() {
        // The ListView is only touched from the UI thread, so the adapter swap is posted there. A
        // fresh adapter wraps the shared list each time.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TreatmentAdapter adapter_treatment = new TreatmentAdapter(mContext, tretmentList);
                lv_tretment.setAdapter(adapter_treatment);
                adapter_treatment.notifyDataSetChanged();
            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already registered the receiver, so the first onResume does nothing;
        // the flag is cleared only in onDestroy.
        if (!receiverRegistered) {
            getActivity().registerReceiver(treatmentdetailsReceiver, new IntentFilter("com.emedilinqe.usertreatment"), Manifest.permission.ASYNC_RESULT, null);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(treatmentdetailsReceiver);
        }
        // The flag is reset even when nothing was registered, so a later onResume on this instance
        // would register again.
        receiverRegistered = false;
    }
}
