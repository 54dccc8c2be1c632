/*
 * Sends an SOS request and shows the server's reply. On create it reads the member id from shared
 * preferences, registers a receiver for the "com.emedilinqe.reportsos" broadcast and starts a
 * "sos" GetDataAsyncTask with the id and the last known coordinates. The task's result comes back
 * as a broadcast, and getAsyncResult routes it by status code. A successful "sos" reply is parsed
 * into SosResponse, and its message is shown on screen and as a toast. The receiver is registered
 * before the task starts so a quick reply is not missed, and it stays registered until onDestroy.
 */
package com.galviza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.galviza.dto.SosResponse;
import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.google.gson.Gson;

/** Sends the member's SOS with the last known location and shows the server's reply. */
public class CallSOSActivity extends AppCompatActivity implements StringUtils {

    TextView tv_sos_message;
    Context mContext;
    String pid;
    /**
     * Tracks whether sosReceiver is registered, so onResume does not register it twice and
     * onDestroy unregisters it only once.
     */
    boolean receiverRegistered = false;
    SosResponse requestSos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_sos);
        initItWidgets();

        // The application context is kept for toasts, so they can still show after this screen
        // closes.
        mContext = getApplicationContext();
        SharedPreferencesMedilinque.init(mContext);
        // "0" is used when no member id has been saved yet.
        pid = SharedPreferencesMedilinque.getString("pId", "0");

        showViews();
    }

    void initItWidgets() {
        tv_sos_message = (TextView) findViewById(R.id.tv_sos_message);
    }

    void showViews() {
        // Registered before the task is started below; only senders holding ASYNC_RESULT can
        // deliver to it.
        registerReceiver(sosReceiver, new IntentFilter("com.emedilinqe.reportsos"), Manifest.permission.ASYNC_RESULT, null);
        receiverRegistered = true;

        Location location = lastKnownLocation();
        // With no fix from either provider, the coordinates go out as empty strings and the
        // request is still sent.
        String latitude = location == null ? "" : String.valueOf(location.getLatitude());
        String longitude = location == null ? "" : String.valueOf(location.getLongitude());
        new GetDataAsyncTask("sos", "com.emedilinqe.reportsos").execute(pid, latitude, longitude);
    }

    /**
     * Tries GPS first and falls back to the network provider when GPS has no cached fix. Returns
     * null when both have none, when location permission is missing (SecurityException) or when a
     * provider is unknown (IllegalArgumentException).
     */
    Location lastKnownLocation() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            ShowLogToast.ShowLog("SOS location unavailable-->" + e.getMessage());
            return null;
        }
    }

    void showMessage(String message) {
        tv_sos_message.setText(message);
        ShowLogToast.ShowToast(mContext, message, Toast.LENGTH_LONG);
    }

    /**
     * Only extras whose "broadcast_type" is "async_task" are handled. A null type throws on the
     * string switch, and that error, like any other raised inside, is only logged.
     */
    private BroadcastReceiver sosReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    switch (bundle.getString("broadcast_type")) {
                        case "async_task":
                            getAsyncResult(bundle);
                            break;
                    }
                }
            } catch (Exception ex) {
                ShowLogToast.ShowLog("SOS Broadcast error-->" + ex.getMessage());
            }
        }
    };

    /**
     * Status 0 shows the server's message, 1 hands "sos" results to getSosResponse and 2 shows a
     * generic toast; any other code is ignored.
     */
    void getAsyncResult(Bundle bundle) {
        int status_code_async = bundle.getInt("status_code_async");
        String message_async = bundle.getString("message_async");
        String type_async = bundle.getString("type_async");

        switch (status_code_async) {
            case 0:
                showMessage(message_async);
                break;
            case 1:
                switch (type_async) {
                    case "sos":
                        getSosResponse(bundle);
                        break;
                }
                break;
            case 2:
                ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
                break;
        }
    }

    void getSosResponse(Bundle bundle) {
        try {
            // A missing "object_async" parses to null, so reading message throws and the generic
            // error toast is shown instead.
            requestSos = new Gson().fromJson(bundle.getString("object_async"), SosResponse.class);
            showMessage(requestSos.message);
        } catch (Exception ex) {
            ShowLogToast.ShowLog(ex.getMessage());
            ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume, since showViews has already registered the receiver.
        if (!receiverRegistered) {
            registerReceiver(sosReceiver, new IntentFilter("com.emedilinqe.reportsos"), Manifest.permission.ASYNC_RESULT, null);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(sosReceiver);
        }
        // Cleared so the flag matches the receiver's state.
        receiverRegistered = false;
    }
}
