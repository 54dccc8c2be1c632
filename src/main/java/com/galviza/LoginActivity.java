/*
 * Runs the sign-in screen. A tap on sign-in checks the email format and the connection, then
 * starts GetDataAsyncTask with the trimmed email, password and stored push token. The result comes
 * back as a broadcast, which dependantLoginReceiver accepts only from senders holding
 * ASYNC_RESULT. getAsyncResult then routes on the status code, and getDependantLoginResponse
 * parses the JSON with Gson and branches on the profile status. Only status 6 saves the profile
 * fields, sets the login marker and opens MainActivity. The receiverRegistered flag is shared by
 * showViews, onResume and onDestroy so the receiver is registered at most once and unregistered
 * only when registered.
 */
package com.galviza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galviza.dto.LoginResponse;
import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.utils.ConnectionDetector;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.google.gson.Gson;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity implements StringUtils{

    /**
     * Guards both registerReceiver and unregisterReceiver; unregistering a receiver that was never
     * registered throws IllegalArgumentException.
     */
    boolean receiverRegistered = false;
    Context mContext;
    EditText ed_email_address, ed_password;
    TextView tv_register_now;
    Button bt_sign_in;
    /**
     * Last parsed login reply, overwritten by each successful parse in getDependantLoginResponse.
     */
    LoginResponse requestDependantLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        initItWidgets();

        mContext=getApplicationContext();
        // Must run before showViews, because the click handler and the response handler both read
        // and write through SharedPreferencesMedilinque.
        SharedPreferencesMedilinque.init(mContext);

        showViews();

    }

    void showViews(){

        // The action string must equal the one passed to GetDataAsyncTask in the sign-in handler,
        // or the result never reaches this receiver.
        registerReceiver(dependantLoginReceiver,
                new IntentFilter(
                        "com.emedilinqe.userdependantlogin"), Manifest.permission.ASYNC_RESULT, null);
        receiverRegistered = true;

        onClicks();

    }
    void onClicks(){
        bt_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is validated, so an empty password is still sent.
                boolean isValidate = validateDependantLoginData();
                if (isValidate) {

                    // When offline nothing happens and no message is shown.
                    if (new ConnectionDetector().isOnline()) {
                        String d_email_address = ed_email_address.getText().toString().trim();
                        String d_password = ed_password.getText().toString().trim();
                        // Falls back to an empty token when none has been stored.
                        String u_gcm_token = SharedPreferencesMedilinque.getString("gcmToken", "");
                        // The "login" tag is what getAsyncResult expects back in type_async before
                        // it parses the reply.
                        new GetDataAsyncTask("login",
                                "com.emedilinqe.userdependantlogin").execute(new String[]{d_email_address, d_password, u_gcm_token});
                    }
                }
            }

        });

        tv_register_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), RegistrationActivity.class);
                // Registration replaces this screen, and finish keeps Back from returning to the
                // login form.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                LoginActivity.this.finish();
            }
        });

    }
    private boolean validateDependantLoginData() {

        boolean result = false;
        // Tests the untrimmed text, so whitespace-only input gets past this check and is then
        // rejected by the pattern.
        if (ed_email_address.getText().toString().isEmpty()) {
            ShowLogToast.ShowToast(getApplicationContext(), "Please Enter Email Id", Toast.LENGTH_SHORT);
        } else {
            String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            Pattern pattern = Pattern.compile(EMAIL_PATTERN);
            Matcher matcher = pattern.matcher(ed_email_address.getText().toString());
            if (!matcher.matches()) {

                ShowLogToast.ShowToast(getApplicationContext(), "Please Enter valid Email Id", Toast.LENGTH_SHORT);
            } else {
                result = true;
            }
        }

        return result;
    }


    void initItWidgets() {

        ed_email_address = (EditText) findViewById(R.id.ed_dependant_email_address);
        ed_password = (EditText) findViewById(R.id.ed_password);
        bt_sign_in = (Button) findViewById(R.id.bt_sign_in);
        tv_register_now=(TextView)findViewById(R.id.tv_register);

    }
    /**
     * Handles only broadcasts whose broadcast_type is "async_task". A missing type makes the
     * string switch throw NullPointerException, which the catch below only logs.
     */
    private BroadcastReceiver dependantLoginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                //get extras from bundle
                Bundle b1 = intent.getExtras();
                if (b1 != null) {

                    String broadcast_type = b1.getString(
                            "broadcast_type");

                    switch (broadcast_type) {
                        case "async_task":
                            getAsyncResult(b1);
                            break;

                        default:
                            break;
                    }


                }
            } catch (Exception e) {
                ShowLogToast.ShowLog("Dependant Login Broadcast error-->" + e.getMessage());
            }
        }
    };
    /**
     * Status 0 toasts the message sent with the result, 1 dispatches on the task type, and 2 shows
     * a generic error; any other code is ignored. A missing status_code_async reads as 0 from the
     * Bundle and so takes the message path.
     */
    void getAsyncResult(Bundle b1){
        int status_code = b1.getInt(
                "status_code_async");

        String message = b1.getString(
                "message_async");

        String async_type = b1.getString(
                "type_async");

        switch (status_code) {
            case 0:
                ShowLogToast.ShowToast(mContext, message, Toast.LENGTH_SHORT);
                break;


            case 1:
                // A null type_async throws here, and the exception is caught by the receiver's try
                // block.
                switch (async_type) {
                    case "login":
                        getDependantLoginResponse(b1);
                        break;
                }
                break;

            case 2:
                ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
                break;
        }
    }
    /**
     * A null JSON string, an empty data list or a parse failure all throw, land in the catch, and
     * show the generic error toast.
     */
    void getDependantLoginResponse(Bundle b) {
        try {
            Gson gson = new Gson();
            String json = b.getString("object_async");
            requestDependantLogin = gson.fromJson(json, LoginResponse.class);
            // Status 6 is the only value that logs the user in. Status 4 and 5 show
            // pending-verification messages, and every other value asks for administrator
            // approval.
            switch (requestDependantLogin.data.get(0).status){

                case 6:
                    SharedPreferencesMedilinque.putInt("profileStatus",requestDependantLogin.data.get(0).status);
                    SharedPreferencesMedilinque.putString("firstName",requestDependantLogin.data.get(0).firstName);
                    SharedPreferencesMedilinque.putString("lastName",requestDependantLogin.data.get(0).lastName);
                    SharedPreferencesMedilinque.putString("fullName",requestDependantLogin.data.get(0).fullName);
                    SharedPreferencesMedilinque.putString("pId",requestDependantLogin.data.get(0).pId);
                    SharedPreferencesMedilinque.putString("profilePicUrl",requestDependantLogin.data.get(0).profileUrl);
                    SharedPreferencesMedilinque.putString("virtualCardUrl",requestDependantLogin.data.get(0).virtualCardUrl);
                    // The same card URL is stored under two keys, so readers of either key find
                    // it.
                    SharedPreferencesMedilinque.putString("userVirtualcardurl",requestDependantLogin.data.get(0).virtualCardUrl);
                    SharedPreferencesMedilinque.putString("email",requestDependantLogin.data.get(0).email);

                    // The value 100 marks a logged-in session; logout in MainActivity sets it back
                    // to 0.
                    SharedPreferencesMedilinque.putInt("s_isLogin", 100);

                    afterMobileSignup();

                    break;
                case 4:
                    ShowLogToast.ShowToast(mContext, "Please complete your Biometric Verification " +
                            "process", Toast.LENGTH_LONG);
                    break;

                case 5:
                    ShowLogToast.ShowToast(mContext, "Waiting for insurance approval, Once approved" +
                            " you will be able to use Application features", Toast.LENGTH_LONG);
                    break;
                default:
                    ShowLogToast.ShowToast(mContext, "Please cotact your HR/Administrator for approval process", Toast.LENGTH_LONG);
                    break;
            }


        } catch (Exception e) {
            ShowLogToast.ShowLog(e.getMessage());
            ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
        }
    }
    /**
     * Finishing means Back from the home screen does not reopen the login form.
     */
    public void afterMobileSignup() {
        Intent i_main = new Intent(LoginActivity.this,
                MainActivity.class);
        startActivity(i_main);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Skipped after onCreate has registered the receiver, which keeps one registration per
        // instance.
        if (receiverRegistered == false) {
            registerReceiver(dependantLoginReceiver,
                    new IntentFilter(
                            "com.emedilinqe.userdependantlogin"), Manifest.permission.ASYNC_RESULT, null);
            receiverRegistered = true;

        }

    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregisters only when registered and then clears the flag, so a second call does
        // nothing.
        if(receiverRegistered)
            unregisterReceiver(dependantLoginReceiver);
        receiverRegistered = false;
    }

}
