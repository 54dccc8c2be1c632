/*
 * Shows the user's utilization records in a list, using the same broadcast round trip as the
 * treatment screen. onCreateView registers a receiver on "com.emedilinqe.userutilization" and
 * starts a GetDataAsyncTask of type "utilizations", passing the stored "cardId". The broadcast
 * result goes through getAsyncResult, which checks the status code and type, and then
 * getUtilizationdetailsResponse. That method parses the JSON into utilizationList and rebinds the
 * ListView on the UI thread. The receiverRegistered flag ties showViews, onResume and onDestroy
 * together so that registration and unregistration are paired.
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
import com.galviza.adapter.UtilizationAdapter;
import com.galviza.dto.UtilizationListData;
import com.galviza.dto.UtilizationResponse;
import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UtilizationFragment extends Fragment implements StringUtils{
    ListView lv_utilization;
    Context mContext;
    String pid;


    UtilizationResponse requestUtilizationdetails;
    boolean receiverRegistered = false;
    /**
     * Kept as one instance that is cleared and refilled, never replaced, so the adapter built over
     * it shows the most recent response.
     */
    List<UtilizationListData> utilizationList= new ArrayList<>();
    public UtilizationFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.utilization_fragment, container, false);

        initItWidgets(v);
        mContext=getActivity().getApplicationContext();
        SharedPreferencesMedilinque.init(mContext);

        ShowLogToast.ShowLog(mContext,"Utilization");
        // pid is read here but not used by this fragment; the request below sends "cardId"
        // instead.
        pid=SharedPreferencesMedilinque.getString("pId","0");
        showViews();
        return v;
    }

    void showViews() {
        //Broadcast receiver initialisation
        getActivity().registerReceiver(utilizationdetailsReceiver, new IntentFilter("com.emedilinqe.userutilization"), Manifest.permission.ASYNC_RESULT, null);
        // Set right after registering so that onResume does not register the same receiver a
        // second time.
        receiverRegistered=true;

        // The argument is the stored "cardId", falling back to "00" when none is saved. The type
        // "utilizations" must match the case checked in getAsyncResult.
        new GetDataAsyncTask("utilizations","com.emedilinqe.userutilization").execute(SharedPreferencesMedilinque.getString("cardId","00"));

    }


    void initItWidgets(View v) {
        lv_utilization=v.findViewById(R.id.lv_utilization);

    }


    // Broadcast receiver for Utilization details.
    private BroadcastReceiver utilizationdetailsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // A bundle without "broadcast_type" makes this switch throw on null. The
                    // exception is caught and logged, and no toast is shown.
                    switch (bundle.getString("broadcast_type")) {
                        case "async_task":
                            getAsyncResult(bundle);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                ShowLogToast.ShowLog("Utilization Broadcast error-->"+e.getMessage());
            }
        }
    };
    void getAsyncResult(Bundle bundle) {
        int statuscode = bundle.getInt("status_code_async");
        String mesasgeasync = bundle.getString("message_async");
        String asynctype = bundle.getString("type_async");
        // Only status 1 leads to parsing, and only for the "utilizations" type. Status 0 shows the
        // bundle's message, status 2 shows a generic message, and any other code does nothing.
        switch (statuscode) {
            case 1:
                switch (asynctype) {
                    case "utilizations":
                        getUtilizationdetailsResponse(bundle);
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

    void getUtilizationdetailsResponse(Bundle bundle) {
        try {
            // A malformed payload or a null data field throws inside this try. The list is then
            // left as it was before the clear or addAll, and a generic toast is shown.
            requestUtilizationdetails = new Gson().fromJson(bundle.getString("object_async"), UtilizationResponse.class);
            utilizationList.clear();
            utilizationList.addAll(requestUtilizationdetails.data);
            setUtilizationAdapter();
        }catch (Exception e){
            ShowLogToast.ShowLog(e.getMessage());
            ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
        }
    }



    public void setUtilizationAdapter() {
        // Posting to the UI thread keeps ListView access on the main thread whatever thread this
        // method is called from.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilizationAdapter adapter_utilization = new UtilizationAdapter(mContext, utilizationList);
                lv_utilization.setAdapter(adapter_utilization);
                adapter_utilization.notifyDataSetChanged();
            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();
        // Registers again only after onDestroy has cleared the flag; on a normal first resume the
        // registration from onCreateView is kept.
        if (!receiverRegistered) {
            getActivity().registerReceiver(utilizationdetailsReceiver, new IntentFilter("com.emedilinqe.userutilization"), Manifest.permission.ASYNC_RESULT, null);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(utilizationdetailsReceiver);
        }
        receiverRegistered = false;
    }
}
