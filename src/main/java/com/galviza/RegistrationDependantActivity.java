/*
 * Collects one dependant at a time and sends it as a "registerdependant" GetDataAsyncTask, whose
 * result comes back on the "com.emedilinqe.userdependantdetails" broadcast. The values sent are
 * kept in pending_values until the reply arrives. On success they are written to the local
 * database with a timestamp, the dependant counter "s_dno" is advanced and the form is cleared for
 * the next entry. The continue button sets the registration step "s_isLogin" to 4 and opens
 * RegistrationMedicalHistoryActivity, whether or not any dependant was added. The receiver is
 * registered in showViews, before any request can start, and unregistered in onDestroy.
 */
package com.galviza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.galviza.dto.DependantdetailsResponse;
import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.google.gson.Gson;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

/** Registration step 3: the member's dependants, added one at a time, then on to the medical history. */
public class RegistrationDependantActivity extends AppCompatActivity implements StringUtils {

    EditText ed_first_name, ed_last_name, ed_email, ed_mobile, ed_birth_date, ed_id_no,
            ed_blood_group, ed_relationship;
    /**
     * Holds the eight inputs in sending order, so both building the request and clearing the form
     * loop over this one array.
     */
    EditText[] fields;
    Button bt_add, bt_continue;
    Context mContext;
    String pid;
    /**
     * Holds the values of the request in flight: member id, dependant number, then the eight field
     * texts. getDependantdetailsResponse reads them back, and only the latest request's values are
     * kept.
     */
    String[] pending_values;
    boolean receiverRegistered = false;
    DependantdetailsResponse requestDependantdetails;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_dependant);
        initItWidgets();

        mContext = getApplicationContext();
        SharedPreferencesMedilinque.init(mContext);
        pid = SharedPreferencesMedilinque.getString("pId", "0");

        showViews();
    }

    void initItWidgets() {
        ed_first_name = (EditText) findViewById(R.id.ed_d_first_name);
        ed_last_name = (EditText) findViewById(R.id.ed_d_last_name);
        ed_email = (EditText) findViewById(R.id.ed_d_email);
        ed_mobile = (EditText) findViewById(R.id.ed_d_mobile);
        ed_birth_date = (EditText) findViewById(R.id.ed_d_birth_date);
        ed_id_no = (EditText) findViewById(R.id.ed_d_id_no);
        ed_blood_group = (EditText) findViewById(R.id.ed_d_blood_group);
        ed_relationship = (EditText) findViewById(R.id.ed_d_relationship);
        bt_add = (Button) findViewById(R.id.bt_add_dependant);
        bt_continue = (Button) findViewById(R.id.bt_continue_dependant);
        // In the order GetDataAsyncTask's "registerdependant" takes them after pId and dNo
        fields = new EditText[]{ed_first_name, ed_last_name, ed_email, ed_mobile, ed_birth_date,
                ed_id_no, ed_blood_group, ed_relationship};
    }

    void showViews() {
        registerReceiver(dependantdetailsReceiver, new IntentFilter("com.emedilinqe.userdependantdetails"), Manifest.permission.ASYNC_RESULT, null);
        receiverRegistered = true;

        onClicks();
    }

    void onClicks() {
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateDependantData()) {
                    // Ten slots: pId and the dependant number, followed by the eight fields.
                    pending_values = new String[fields.length + 2];
                    pending_values[0] = pid;
                    // The next dependant number is one past the last saved one, so s_dno 2 gives
                    // "3". s_dno is raised only after a successful reply, so a failed add reuses
                    // the same number.
                    pending_values[1] = String.valueOf(SharedPreferencesMedilinque.getInt("s_dno", 0) + 1);
                    for (int i = 0; i < fields.length; i++) {
                        pending_values[i + 2] = text(fields[i]);
                    }
                    new GetDataAsyncTask("registerdependant", "com.emedilinqe.userdependantdetails")
                            .execute(pending_values);
                }
            }
        });

        bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 4 is saved before leaving, and finish removes this screen from the back
                // stack.
                SharedPreferencesMedilinque.putInt("s_isLogin", 4);
                startActivity(new Intent(RegistrationDependantActivity.this, RegistrationMedicalHistoryActivity.class));
                finish();
            }
        });
    }

    String text(EditText editText) {
        // The text is trimmed, so whitespace-only input counts as empty during validation.
        return editText.getText().toString().trim();
    }

    /**
     * Checks the four required fields in screen order and stops at the first empty one, naming it
     * in a toast. For example, a filled First Name with an empty Last Name gives "Please Enter
     * Last Name". Email, mobile, ID number and blood group may be left empty.
     */
    private boolean validateDependantData() {
        EditText[] required = {ed_first_name, ed_last_name, ed_birth_date, ed_relationship};
        String[] names = {"First Name", "Last Name", "Birth Date", "Relationship"};
        for (int i = 0; i < required.length; i++) {
            if (text(required[i]).isEmpty()) {
                ShowLogToast.ShowToast(mContext, "Please Enter " + names[i], Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * Handles only "async_task" broadcasts. A null broadcast type, or any error raised while
     * handling the result, is logged and goes no further.
     */
    private BroadcastReceiver dependantdetailsReceiver = new BroadcastReceiver() {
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
                ShowLogToast.ShowLog("Dependant Broadcast error-->" + ex.getMessage());
            }
        }
    };

    /**
     * Status 0 toasts the server's message, 1 hands "registerdependant" results on and 2 shows a
     * generic toast; other codes are ignored.
     */
    void getAsyncResult(Bundle bundle) {
        int status_code_async = bundle.getInt("status_code_async");
        String message_async = bundle.getString("message_async");
        String type_async = bundle.getString("type_async");

        switch (status_code_async) {
            case 0:
                ShowLogToast.ShowToast(mContext, message_async, Toast.LENGTH_SHORT);
                break;
            case 1:
                switch (type_async) {
                    case "registerdependant":
                        getDependantdetailsResponse(bundle);
                        break;
                }
                break;
            case 2:
                ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
                break;
        }
    }

    void getDependantdetailsResponse(Bundle bundle) {
        try {
            requestDependantdetails = new Gson().fromJson(bundle.getString("object_async"), DependantdetailsResponse.class);
            // v[0] and v[1] are pId and the dependant number; v[2] to v[9] are the field texts in
            // the order of fields.
            String[] v = pending_values;
            MyApplication.getScheduleSQLiteInstance().insertScheduleData(v[0], v[1], v[2], v[3], v[4],
                    v[5], v[6], v[7], v[8], v[9], String.valueOf(System.currentTimeMillis()));
            // Saved only after the local insert succeeds, so the counter never runs ahead of what
            // is stored.
            SharedPreferencesMedilinque.putInt("s_dno", Integer.parseInt(v[1]));
            ShowLogToast.ShowToast(mContext, requestDependantdetails.message, Toast.LENGTH_SHORT);
            // The form is cleared only on success, so after a failure the input stays for a retry.
            for (EditText field : fields) {
                field.setText("");
            }
        } catch (Exception ex) {
            ShowLogToast.ShowLog(ex.getMessage());
            ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume, because showViews has already registered the receiver.
        if (!receiverRegistered) {
            registerReceiver(dependantdetailsReceiver, new IntentFilter("com.emedilinqe.userdependantdetails"), Manifest.permission.ASYNC_RESULT, null);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(dependantdetailsReceiver);
        }
        // Cleared so the flag matches the receiver's state.
        receiverRegistered = false;
    }
}
