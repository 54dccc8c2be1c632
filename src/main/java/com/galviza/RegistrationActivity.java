/*
 * Runs the sign-up screen that checks a mobile number and a verification code against the server
 * and stores the returned profile. A tap on continue validates the input, checks connectivity and
 * starts GetDataAsyncTask with the action "com.emedilinqe.userverification". The result comes back
 * as a broadcast on that action, and the broadcast is guarded by a permission.
 * verificationReceiver passes it to getAsyncResult, which sorts it by status and type. A
 * successful reply is parsed with Gson, saved to shared preferences and followed by a move to
 * VerifyUserDataActivity. The receiverRegistered flag ties onCreate, onResume and onDestroy
 * together so the receiver is registered only once and unregistered only when it is registered.
 */
package com.galviza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galviza.dto.VerificationListData;
import com.galviza.dto.VerificationResponse;
import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.utils.ConnectionDetector;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.google.gson.Gson;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class RegistrationActivity extends AppCompatActivity implements StringUtils {

    Context mContext;
    /**
     * This is the country code sent to the server, with '+' stripped, so "+254" goes out as "254".
     */
    String u_country_code = "+254";
    /**
     * This is true while verificationReceiver is registered. onResume and onDestroy check it to
     * avoid a second registration or an unregister call without a registration.
     */
    boolean receiverRegistered = false;

    RelativeLayout view_country;
    EditText ed_country_code, ed_mobile_no,ed_verification_code;
    Button bt_continue;

    VerificationResponse requestVerification;
    /**
     * Responses are appended here and the list is never cleared, so index 0 always holds the first
     * profile received.
     */
    List<VerificationListData> verificationList = new ArrayList<VerificationListData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_signup);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Sign Up");

        initItWidgets();
        mContext=getApplicationContext();
        SharedPreferencesMedilinque.init(mContext);
        showViews();
    }

    void showViews() {
        // Only senders holding ASYNC_RESULT can deliver to this receiver. A broadcast must use
        // this same action string to reach getAsyncResult.
        registerReceiver(verificationReceiver, new IntentFilter("com.emedilinqe.userverification"), Manifest.permission.ASYNC_RESULT, null);
        // The flag is set here, and onResume runs right after onCreate, so it skips registering a
        // second time.
        receiverRegistered = true;
        onClicks();
    }

    void onClicks() {
        bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateMobileSignupData()) {
                    // If there is no connection, nothing is sent and no message is shown.
                    if (new ConnectionDetector(). isOnline()) {
                        String u_mobile_no = ed_mobile_no.getText().toString().trim();
                        String u_verification_code = ed_verification_code.getText().toString().trim();
                        // If no token was stored, an empty string is sent in its place.
                        String u_gcm_token = SharedPreferencesMedilinque.getString("gcmToken","");

                        // The parameter order is country code, mobile number, verification code
                        // and token. The task tags its result with type "verification", which
                        // getAsyncResult uses to route it.
                        new GetDataAsyncTask("verification", "com.emedilinqe.userverification")
                                .execute(new String[]{u_country_code.replace("+", ""), u_mobile_no,u_verification_code,u_gcm_token});
                    }
                }
            }
        });
    }
    private boolean validateMobileSignupData() {
        boolean valid = false;
        // The emptiness checks run on the untrimmed text. A mobile number of spaces passes this
        // check but fails the length check below. A verification code of spaces passes validation
        // and is later sent as an empty string after trim.
        if (ed_mobile_no.getText().toString().isEmpty()) {
            ShowLogToast.ShowToast(getApplicationContext(), "Please Enter Mobile Number", Toast.LENGTH_SHORT);
        }
       else if (ed_mobile_no.getText().toString().trim().length()<9) {
            ShowLogToast.ShowToast(getApplicationContext(), "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT);
        }
        else if (ed_verification_code.getText().toString().isEmpty()) {
            ShowLogToast.ShowToast(getApplicationContext(), "Please Enter Verification Code", Toast.LENGTH_SHORT);
        }
        else {
            valid = true;
        }
        return valid;
    }
    void getAsyncResult(Bundle bundle) {
        int status_code_async = bundle.getInt("status_code_async");
        String message_async = bundle.getString("message_async");
        String type_async = bundle.getString("type_async");
        // Status 1 is success, 0 shows the server's own message and 2 shows a generic error. Any
        // other code is ignored without feedback.
        switch (status_code_async) {
            case 1:
                // A null type would throw here. The try in verificationReceiver catches it and
                // logs it.
                switch (type_async) {
                    case "verification":
                        getVerificationResponse(bundle);
                        break;
                }
                break;
            case 0:
                ShowLogToast.ShowToast(mContext, message_async, Toast.LENGTH_SHORT);
                break;
            case 2:
                ShowLogToast.ShowToast(mContext,  "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
                break;
        }
    }

    void getVerificationResponse(Bundle bundle) {
        try {
            String json_object_async = bundle.getString("object_async");
            Gson gson = new Gson();
            // If the JSON is missing or malformed, or its data is null or empty, the exception
            // that follows is caught below. The user then sees the generic error and stays on this
            // screen.
            requestVerification = gson.fromJson(json_object_async, VerificationResponse.class);
            verificationList.addAll(requestVerification.data);
            saveAPIdata();
            // Navigation happens only after the profile is saved, so the next screen can read it
            // from preferences.
            afterMobileSignup();
        } catch (Exception e) {
            ShowLogToast.ShowLog(e.getMessage());
            ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
        }
    }
    public void afterMobileSignup() {
        // Finishing here triggers onDestroy, which unregisters the receiver.
        Intent i_verify = new Intent(this, VerifyUserDataActivity.class);
        startActivity(i_verify);
        finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    void initItWidgets() {
        view_country= (RelativeLayout) findViewById(R.id.view_country);
        ed_country_code = (EditText) findViewById(R.id.ed_country_code);
        ed_mobile_no= (EditText) findViewById(R.id.ed_mobile_no);
        ed_verification_code= (EditText) findViewById(R.id.ed_verification);
        bt_continue = (Button) findViewById(R.id.bt_continue);
    }

    void showConfirmationDialog(){
        // The dialog uses a themed wrapper around this activity. The application context is not
        // used, because the dialog needs a window token.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
                RegistrationActivity.this, R.style.SimpleDialogLight));
        alertDialogBuilder.setMessage("Your virtual card will be activated after fingerprint registration process is completed.\n" +
                "Contact your HR/Insurance Manager.\n" +
                "Once completed notification will be sent.");
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Pressing Ok starts a fresh RegistrationActivity and finishes this one,
                        // which resets the form.
                        Intent i = new Intent(getApplicationContext(), RegistrationActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                        finish();
                    }
                });
        alertDialogBuilder.show();
    }

    // Receives the results of the verification request sent by GetDataAsyncTask
    private BroadcastReceiver verificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // A bundle without "broadcast_type" makes this switch throw on null. The catch
                    // below logs the error and drops the broadcast.
                    switch (bundle.getString("broadcast_type")) {
                        case "async_task":
                            getAsyncResult(bundle);
                            break;
                    }
                }
            } catch (Exception e) {
                ShowLogToast.ShowLog("Verification Broadcast error-->" + e.getMessage());
            }
        }
    };

    void saveAPIdata() {
        // Every field comes from the first list entry. An empty list throws here before anything
        // is written, and getVerificationResponse catches it.
        SharedPreferencesMedilinque.putString("pId", verificationList.get(0).getpId());

        SharedPreferencesMedilinque.putString("firstName", verificationList.get(0).getFirstName());
        SharedPreferencesMedilinque.putString("lastName", verificationList.get(0).getLastName());
        SharedPreferencesMedilinque.putString("otherName", verificationList.get(0).getOtherName());
        SharedPreferencesMedilinque.putString("email", verificationList.get(0).getEmail());
        SharedPreferencesMedilinque.putString("bloodGroup", verificationList.get(0).getBloodGroup());
        SharedPreferencesMedilinque.putString("mobileNo", verificationList.get(0).getMobileNo());
        SharedPreferencesMedilinque.putString("birthDate", verificationList.get(0).getBirthDate());
        SharedPreferencesMedilinque.putString("idPassport", verificationList.get(0).getIdPassport());
        // The login flag is written last, after the profile fields are stored.
        SharedPreferencesMedilinque.putInt("s_isLogin",1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            registerReceiver(verificationReceiver, new IntentFilter("com.emedilinqe.userverification"), Manifest.permission.ASYNC_RESULT, null);
            receiverRegistered = true;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(verificationReceiver);
        }
        // The flag is cleared even when nothing was registered, which leaves it consistent for any
        // later onResume check.
        receiverRegistered = false;
    }
}
