/*
 * Shows the signed-in person's next-of-kin entries in a list. onCreateView reads the stored pId,
 * listens for the usernextofkin action and runs a getdependants GetDataAsyncTask for that id. The
 * returned broadcast's bundle is checked for status and type. Its JSON body is then parsed as
 * NextofkindetailsResponse, so the getdependants reply must use NextofkinListData's keys. The rows
 * are copied into nextofkinList and shown through a fresh NextofkinAdapter on the UI thread.
 * receiverRegistered keeps the receiver registered once between onCreateView or onResume and
 * onDestroy.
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
import com.galviza.adapter.NextofkinAdapter;
import com.galviza.dto.NextofkinListData;
import com.galviza.dto.NextofkindetailsResponse;
import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NextOfKinFragment extends Fragment implements StringUtils {

    ListView lv_nextofkin;
    Context mContext;
    String pid;
    NextofkindetailsResponse requestNextofkindetails;
    boolean receiverRegistered = false;
    /**
     * Shared with each new adapter. It is emptied and refilled in place, so the adapter always
     * sees the latest rows.
     */
    List<NextofkinListData> nextofkinList = new ArrayList<NextofkinListData>();

    public NextOfKinFragment() {

    }

    /**
     * Forwards only bundles whose broadcast_type is async_task and ignores intents with no extras.
     * A null broadcast_type throws in the switch and is only logged by the catch.
     */
    private BroadcastReceiver nextofkindetailsReceiver = new BroadcastReceiver() {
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
                ShowLogToast.ShowLog("Nextofkin Broadcast error-->" + e.getMessage());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.nextofkin_fragment, container, false);
        initItWidgets(v);
        mContext = getActivity().getApplicationContext();
        // init comes before the getString below. When no pId is stored, "0" is used and sent as
        // the request id.
        SharedPreferencesMedilinque.init(mContext);
        ShowLogToast.ShowLog(mContext, "Nextofkin");

        pid = SharedPreferencesMedilinque.getString("pId", "0");
        showViews();
        return v;
    }

    void initItWidgets(View v) {
        lv_nextofkin = (ListView) v.findViewById(R.id.lv_next_of_kin);
    }

    void showViews() {
        // The receiver is guarded by ASYNC_RESULT and runs on the main thread because the handler
        // is null. It is registered before the task starts so the reply broadcast cannot arrive
        // unheard.
        getActivity().registerReceiver(nextofkindetailsReceiver, new IntentFilter("com.emedilinqe.usernextofkin"), Manifest.permission.ASYNC_RESULT, null);
        receiverRegistered = true;
        // The type string passed here must equal the case checked in getAsyncResult, or successful
        // replies fall through the default branch unused.
        new GetDataAsyncTask("getdependants", "com.emedilinqe.usernextofkin").execute(pid);
    }

    /**
     * Status 0 toasts the returned message. Status 1 goes to the parser only for type
     * getdependants. Status 2 toasts a generic failure, and any other status is ignored. A null
     * type on status 1 throws and is caught in onReceive.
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
                    case "getdependants":
                        getNextofkindetailsResponse(bundle);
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
     * A parse error throws before clear and keeps the previous rows. A null body or a missing data
     * list fails at addAll after the list has been emptied. Every failure ends in the generic
     * error toast.
     */
    void getNextofkindetailsResponse(Bundle bundle) {
        try {
            requestNextofkindetails = new Gson().fromJson(bundle.getString("object_async"), NextofkindetailsResponse.class);
            nextofkinList.clear();
            nextofkinList.addAll(requestNextofkindetails.data);
            setNextofkinAdapter();
        } catch (Exception e) {
            ShowLogToast.ShowLog(e.getMessage());
            ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
        }
    }

    public void setNextofkinAdapter() {
        // Called from the main-thread receiver, so this runs immediately instead of being queued.
        // The adapter is recreated over the same list every time.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NextofkinAdapter adapterNextofkin = new NextofkinAdapter(mContext, nextofkinList);
                lv_nextofkin.setAdapter(adapterNextofkin);
                adapterNextofkin.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // When showViews has already registered the receiver, the flag skips a second registration
        // on the first resume.
        if (!receiverRegistered) {
            getActivity().registerReceiver(nextofkindetailsReceiver, new IntentFilter("com.emedilinqe.usernextofkin"), Manifest.permission.ASYNC_RESULT, null);
            receiverRegistered = true;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag guard is needed because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(nextofkindetailsReceiver);
        }
        receiverRegistered = false;

    }
}
