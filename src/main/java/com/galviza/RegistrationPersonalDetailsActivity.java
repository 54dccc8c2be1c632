/*
 * Collects a registering user's personal and contact details, checks that every field is filled,
 * saves them to shared preferences and sends them with the stored pId through GetDataAsyncTask.
 * The task's outcome comes back as a broadcast on the "com.emedilinqe.userpersonaldetails" action,
 * which personaldetailsReceiver passes to getAsyncResult and then to getPersonaldetailsResponse.
 * On success the registration step flag s_isLogin becomes 3 and the dependants screen replaces
 * this one. The receiver is registered once from onCreate, and receiverRegistered tracks it so
 * that onResume and onDestroy never register it twice or unregister it when it is not registered.
 */
package com.galviza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galviza.database.UserDatabase;
import com.galviza.dto.ActivityResultEvent;
import com.galviza.dto.PersonalListData;
import com.galviza.dto.PersonaldetailsResponse;
import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.receiver.ActivityResultBus;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.google.gson.Gson;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.EditText;
import com.rey.material.widget.RadioButton;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class RegistrationPersonalDetailsActivity extends AppCompatActivity implements StringUtils {

    EditText ed_other_name, ed_blood_group,ed_occupation,ed_postal_address,
            ed_physical_location_of_place_of_work,ed_physical_home_address;
    FloatingActionButton fab_personaldetails;
    RelativeLayout view_m_dob, view_m_bloodgroup;
    Context mContext;
    TextView tv_enter_details,tv_h_firstname;
    RadioButton rb_male, rb_female;
    Uri outputFileUri;

    int doc_profile_type;
    String selectedImagePath = "";
    /**
     * Choices offered by the blood group dialog, in display order; the dialog opens with index 0
     * ("A+") preselected.
     */
    String[] bloodgroup_list = {"A+", "A-", "B+", "B-", "O+", "O-", "AB+", "AB-","UNKNOWN"};

    //sharedpref
    String first_name, last_name, mobileNo, email, national_id, dob,pid;

    UserDatabase userDatabase = MyApplication.getUserSQLiteInstance();
    ArrayList<PersonalListData> pl = new ArrayList<>();

    /**
     * True while personaldetailsReceiver is registered; onResume and onDestroy read it to keep
     * registering and unregistering paired.
     */
    boolean receiverRegistered = false;

    PersonaldetailsResponse requestPersonaldetails;

    /**
     * Gender code sent with the request and stored under "gender"; it stays "M" unless the user
     * taps a radio button.
     */
    String u_gender = "M";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_personal_details);
        // Views are looked up after setContentView because showViews and the form filler below
        // both use them.
        initItWidgets();

        mContext=getApplicationContext();
        // The preference helper is initialised before any read; pid falls back to "0" when no pId
        // has been stored.
        SharedPreferencesMedilinque.init(mContext);

        pid=SharedPreferencesMedilinque.getString("pId", "0");

        showViews();
        getnsetPersonalDetailsfromSharedPreftoform();
    }

    void showViews() {
        // Only broadcasts from senders holding the ASYNC_RESULT permission reach the receiver.
        // With a null handler, onReceive runs on the main thread, so it can touch views directly.
        registerReceiver(personaldetailsReceiver, new IntentFilter("com.emedilinqe.userpersonaldetails"), Manifest.permission.ASYNC_RESULT, null);
        receiverRegistered = true;

        onClicks();
    }


    void onClicks() {
        view_m_bloodgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
                Dialog.Builder builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        // A null selection means nothing was chosen, so the field is cleared;
                        // validatePersonalData then rejects the empty blood group.
                        CharSequence[] values = getSelectedValues();
                        if (values == null) {
                            Toast.makeText(mContext, "You have selected nothing.", Toast.LENGTH_SHORT).show();
                            ed_blood_group.setText("");
                        } else {
                            CharSequence item = getSelectedValue();
                            ed_blood_group.setText(item);
                        }
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };
                ((SimpleDialog.Builder) builder).items(bloodgroup_list, 0).title("Select Blood Group").positiveAction("OK").negativeAction("CANCEL");
                // The builder has just been given the list, the preselected first entry and the
                // OK/CANCEL actions; wrapping it in a DialogFragment lets the fragment manager
                // show it.
                DialogFragment fragment = DialogFragment.newInstance(builder);
                fragment.show(getSupportFragmentManager(), null);
            }
        });


        fab_personaldetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved or sent unless every field passes. Preferences are written
                // before the request, so the entered values stay stored even if the request fails.
                if(validatePersonalData()){

                    addPersonalDetailsInSharedPref();
                    addContactDetailsInSharedPref();

                    // The first argument matches the "userdetails" case in getAsyncResult, and the
                    // second is the action personaldetailsReceiver listens for, so the result is
                    // routed back to this screen.
                    GetDataAsyncTask getDataAsyncTask = new GetDataAsyncTask("userdetails", "com.emedilinqe.userpersonaldetails");
                    // Arguments go in this fixed order: pid, other name, occupation, postal
                    // address, work place, blood group, home address, gender.
                    getDataAsyncTask.execute(pid,ed_other_name.getText().toString().trim(),ed_occupation.getText().toString().trim(),
                            ed_postal_address.getText().toString().trim(),ed_physical_location_of_place_of_work.getText().toString().trim(),ed_blood_group.getText().toString().trim(),ed_physical_home_address.getText().toString().trim(),u_gender);
                }

            }
        });

        rb_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two radio buttons are kept mutually exclusive by hand: each click unchecks
                // the other and sets u_gender.
                rb_male.setChecked(false);
                u_gender="F";
            }
        });

        rb_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_female.setChecked(false);
                u_gender="M";
            }
        });
    }


    void initItWidgets() {
        ed_other_name = (EditText) findViewById(R.id.ed_other_names);
        ed_blood_group = (EditText) findViewById(R.id.ed_blood_group);
        ed_occupation = (EditText) findViewById(R.id.ed_occupation);
        ed_postal_address= (EditText) findViewById(R.id.ed_postal_address);
        ed_physical_location_of_place_of_work= (EditText) findViewById(R.id.ed_physical_location_of_place_of_work);
        ed_physical_home_address= (EditText) findViewById(R.id.ed_physical_home_address);
        view_m_dob = (RelativeLayout) findViewById(R.id.view_m_dob);
        view_m_bloodgroup = (RelativeLayout) findViewById(R.id.view_m_bloodgroup);
        tv_h_firstname= (TextView) findViewById(R.id.tv_h_firstname);
        tv_enter_details= (TextView) findViewById(R.id.tv_enter_details);
        fab_personaldetails = (FloatingActionButton) findViewById(R.id.fab_personaldetails);
        rb_male= (RadioButton) findViewById(R.id.rb_male);
        rb_female= (RadioButton) findViewById(R.id.rb_female);
    }

    void showNoDataSelectedDialog(String title) {
        boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        Dialog.Builder builder = new Dialog.Builder(isLightTheme ? R.style.Material_App_Dialog_Light : R.style.Material_App_Dialog) {
        };
        builder.title(title);
        builder.positiveAction("Ok");

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }


    /**
     * Otto bus subscriber that replays each ActivityResultEvent through onActivityResult. It
     * receives events only between onStart and onStop, where it is registered and unregistered.
     */
    private Object mActivityResultSubscriber = new Object() {
        @Subscribe
        public void onActivityResultReceived(ActivityResultEvent event) {
            int requestCode = event.getRequestCode();
            int resultCode = event.getResultCode();
            Intent data = event.getData();
            onActivityResult(requestCode, resultCode, data);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        ActivityResultBus.getInstance().register(mActivityResultSubscriber);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityResultBus.getInstance().unregister(mActivityResultSubscriber);

    }

    /**
     * Checks fields in screen order and stops at the first empty one, showing its prompt. For
     * example, with other name filled and blood group empty, only "Please Enter Blood Group"
     * appears. Blood group is tested without trimming, while the other fields treat text made only
     * of whitespace as empty.
     */
    private boolean validatePersonalData() {
        if (ed_other_name.getText().toString().trim().isEmpty()) {
            ShowLogToast.ShowToast(mContext, "Please Enter Other Name", Toast.LENGTH_SHORT);
            return false;
        }  else if (ed_blood_group.getText().toString().isEmpty()) {
            ShowLogToast.ShowToast(mContext, "Please Enter Blood Group", Toast.LENGTH_SHORT);
            return false;
        } else if (ed_occupation.getText().toString().trim().isEmpty()) {
            ShowLogToast.ShowToast(mContext, "Please Enter Occupation", Toast.LENGTH_SHORT);
            return false;
        } else if (ed_postal_address.getText().toString().trim().isEmpty()) {
            ShowLogToast.ShowToast(mContext, "Please Enter Postal Address", Toast.LENGTH_SHORT);
            return false;
        }else if (ed_physical_location_of_place_of_work.getText().toString().trim().isEmpty()) {
            ShowLogToast.ShowToast(mContext, "Please Enter Work Place", Toast.LENGTH_SHORT);
            return false;
        }else if (ed_physical_home_address.getText().toString().trim().isEmpty()) {
            ShowLogToast.ShowToast(mContext, "Please Enter Home Address", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Loads identity values saved by earlier steps into fields. Only the first name reaches the
     * screen, in the greeting, which shows "Hello, " followed by an empty string when no name is
     * stored.
     */
    public void getnsetPersonalDetailsfromSharedPreftoform() {
        first_name = SharedPreferencesMedilinque.getString("firstName", "");
        last_name = SharedPreferencesMedilinque.getString("lastName", "");
        dob = SharedPreferencesMedilinque.getString("birthDate", "");
        national_id = SharedPreferencesMedilinque.getString("idPassport", "");
        email = SharedPreferencesMedilinque.getString("email", "");
        mobileNo = SharedPreferencesMedilinque.getString("mobileNo", "");

        tv_h_firstname.setText("Hello, "+first_name);
        tv_enter_details.setText("Please enter your personal details");
    }


    /**
     * Stores trimmed values under the keys other screens read. Gender comes from u_gender, not
     * from the radio buttons' checked state.
     */
    public void addPersonalDetailsInSharedPref() {
        SharedPreferencesMedilinque.putString("otherName", ed_other_name.getText().toString().trim());
        SharedPreferencesMedilinque.putString("bloodGroup", ed_blood_group.getText().toString().trim());
        SharedPreferencesMedilinque.putString("occupation", ed_occupation.getText().toString().trim());
        SharedPreferencesMedilinque.putString("gender",u_gender);
    }

    public void addContactDetailsInSharedPref() {
        SharedPreferencesMedilinque.putString("postalAddress", ed_postal_address.getText().toString().trim());
        SharedPreferencesMedilinque.putString("placeWork", ed_physical_location_of_place_of_work.getText().toString().trim());
        SharedPreferencesMedilinque.putString("homeAddress", ed_physical_home_address.getText().toString().trim());
    }

    private BroadcastReceiver personaldetailsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing broadcast_type makes the string switch throw NullPointerException, and so
            // does a missing type_async inside getAsyncResult. Both end in this catch and are only
            // logged.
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
                ShowLogToast.ShowLog("Confirmation Broadcast error-->" + ex.getMessage());
            }
        }
    };

    /**
     * Dispatches on status_code_async: 0 shows the message sent with the result, 1 routes by
     * type_async to the matching handler, and 2 shows a generic error. Any other code, and any
     * success type other than "userdetails", is ignored.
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
                    case "userdetails":
                        getPersonaldetailsResponse(bundle);
                        break;
                }
                break;
            case 2:
                ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Parses object_async with Gson and shows its message. It then advances the stored
     * registration step to 3, which SplashActivity maps to RegistrationDependantActivity, and
     * finishes so that back does not return here.
     */
    void getPersonaldetailsResponse(Bundle bundle) {
        try {
            Gson gson = new Gson();
            requestPersonaldetails = gson.fromJson(bundle.getString("object_async"), PersonaldetailsResponse.class);

            ShowLogToast.ShowToast(mContext, requestPersonaldetails.message, Toast.LENGTH_SHORT);
            SharedPreferencesMedilinque.putInt("s_isLogin", 3);
            Intent i_reg_dependant = new Intent(this, RegistrationDependantActivity.class);
            startActivity(i_reg_dependant);
            finish();

        } catch (Exception ex) {
            // A null object_async makes Gson return null and the message read throw; that case,
            // and any parse error, land here. The generic error is shown and the step flag stays
            // unchanged.
            ShowLogToast.ShowLog(ex.getMessage());
            ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
        }
    }


    /**
     * Makes a field read-only: it cannot take focus or input, shows no cursor and gets a
     * transparent background.
     */
    private void disableEditText(EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
        editText.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Usually already true from onCreate; the receiver is registered here only when the flag
        // has been cleared.
        if(!receiverRegistered) {
            registerReceiver(personaldetailsReceiver, new IntentFilter("com.emedilinqe.userpersonaldetails"), Manifest.permission.ASYNC_RESULT, null);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag guards the call.
        if(receiverRegistered) {
            unregisterReceiver(personaldetailsReceiver);
        }
        receiverRegistered = false;
    }
}
