/*
 * Shows a nine-question yes/no medical form, sends the answers as a JSON list to a background
 * upload task and, once a success broadcast comes back, moves on to the documents step. onCreate
 * finds the radio buttons, loads the stored patient id, registers the broadcast receiver and wires
 * the click handlers. Each click records "Y" or "N" in a per-question field. The submit button
 * calls saveMedicalData, which builds medical_json and then starts GetDataAsyncTask. The result
 * comes back through confidentalmedicaldetailsReceiver and getAsyncResult's status switch, and on
 * success afterquestionsubmission records progress and leaves the screen.
 */
package com.galviza;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.galviza.dto.ConfidentMedicalHistorydetailsResponse;
import com.galviza.dto.ConfidentalMedicalHistoryData;
import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.google.gson.Gson;
import com.rey.material.widget.Button;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;

public class RegistrationMedicalHistoryActivity extends AppCompatActivity implements StringUtils {

    private static final String CLICK = "click";
    private int
            i = 1;
    Button btn_submit_medical;
    Context mContext;
    /**
     * These fields are filled only by showMedicalPopmenu, from the dialog layout, not from the
     * activity layout.
     */
    EditText ed_m_one, ed_m_two, ed_m_three, ed_m_four, ed_m_five, ed_m_six, ed_m_seven, ed_m_eight;
    RadioButton q_rb_one_yes, q_rb_one_no, q_rb_two_yes, q_rb_two_no, q_rb_three_yes, q_rb_three_no,
            q_rb_four_yes, q_rb_four_no, q_rb_five_yes, q_rb_five_no, q_rb_six_yes, q_rb_six_no,
            q_rb_seven_yes, q_rb_seven_no, q_rb_eight_yes, q_rb_eight_no, q_rb_nine_yes, q_rb_nine_no;
    /**
     * pid holds the stored patient id sent with the upload, and medical_json holds the last
     * serialised answer list. The per-button q_..._yes and q_..._no strings record a tap, but only
     * the final answer fields below go into the submission.
     */
    String pid, q_one_yes, q_one_no, q_two_yes, q_two_no, q_three_yes, q_three_no, q_four_yes, q_four_no,
            q_five_yes, q_five_no, q_six_yes, q_six_no, q_seven_yes, q_seven_no, q_eight_yes, q_eight_no,
            q_nine_yes, q_nine_no, medical_json;
    /**
     * Every answer starts as "N", so a question the user never touches is submitted as "N"; only a
     * tap on that question's yes button turns it into "Y".
     */
    String q1_final_answer = "N", q2_final_answer = "N", q3_final_answer = "N",
            q4_final_answer = "N", q5_final_answer = "N", q6_final_answer = "N",
            q7_final_answer = "N", q8_final_answer = "N", q9_final_answer = "N";
    /**
     * Set whenever the receiver is registered and cleared in onDestroy; onResume checks it so the
     * registration made in onCreate is not repeated when onResume follows straight after.
     */
    boolean receiverRegistered = false;
    /**
     * Holds the last parsed server reply; only its message is read, to show a toast.
     */
    ConfidentMedicalHistorydetailsResponse requestmedicalhistorydetails;
    ArrayList<ConfidentalMedicalHistoryData> confidentalarray = new ArrayList<>();

    /**
     * Order matters here: the widgets must be found before showViews attaches listeners to them,
     * and the preferences helper is initialised before pid is read. If no "pId" is stored, pid is
     * "0" and that value is sent with the upload.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.galviza.R.layout.activity_confidental_medical_history);

        initItWidgets();
        mContext = getApplicationContext();
        SharedPreferencesMedilinque.init(mContext);
        pid = SharedPreferencesMedilinque.getString("pId", "0");
        showViews();
    }

    /**
     * addmedicaldata must run first because execute sends medical_json as its second argument. The
     * first constructor argument is the same type string getAsyncResult matches, and the second is
     * the action the receiver's IntentFilter listens for, so a result reaches this screen only
     * while both strings stay in step.
     */
    public void saveMedicalData() {
        addmedicaldata();
        new GetDataAsyncTask("medicalhistory", "com.emedilinqe.medicalconfidental").execute(pid, medical_json);
    }

    void showViews() {
        // Passing a receiver permission means only broadcasts from senders holding
        // Manifest.permission.ASYNC_RESULT are delivered. The flag set next keeps onResume from
        // registering the same receiver a second time.
        registerReceiver(confidentalmedicaldetailsReceiver, new IntentFilter("com.emedilinqe.medicalconfidental"), Manifest.permission.ASYNC_RESULT, null);
        receiverRegistered = true;
        onClicks();
    }

    /**
     * Only the submit button and the eighteen radio buttons are looked up here.
     */
    void initItWidgets() {

        btn_submit_medical = (Button) findViewById(com.galviza.R.id.btn_submit_medical);
        q_rb_one_yes = (RadioButton) findViewById(com.galviza.R.id.rb_one_yes);
        q_rb_one_no = (RadioButton) findViewById(com.galviza.R.id.rb_one_no);
        q_rb_two_yes = (RadioButton) findViewById(com.galviza.R.id.rb_two_yes);
        q_rb_two_no = (RadioButton) findViewById(com.galviza.R.id.rb_two_no);
        q_rb_three_yes = (RadioButton) findViewById(com.galviza.R.id.rb_three_yes);
        q_rb_three_no = (RadioButton) findViewById(com.galviza.R.id.rb_three_no);
        q_rb_four_yes = (RadioButton) findViewById(com.galviza.R.id.rb_four_yes);
        q_rb_four_no = (RadioButton) findViewById(com.galviza.R.id.rb_four_no);
        q_rb_five_yes = (RadioButton) findViewById(com.galviza.R.id.rb_five_yes);
        q_rb_five_no = (RadioButton) findViewById(com.galviza.R.id.rb_five_no);
        q_rb_six_yes = (RadioButton) findViewById(com.galviza.R.id.rb_six_yes);
        q_rb_six_no = (RadioButton) findViewById(com.galviza.R.id.rb_six_no);
        q_rb_seven_yes = (RadioButton) findViewById(com.galviza.R.id.rb_seven_yes);
        q_rb_seven_no = (RadioButton) findViewById(com.galviza.R.id.rb_seven_no);
        q_rb_eight_yes = (RadioButton) findViewById(com.galviza.R.id.rb_eight_yes);
        q_rb_eight_no = (RadioButton) findViewById(com.galviza.R.id.rb_eight_no);
        q_rb_nine_yes = (RadioButton) findViewById(com.galviza.R.id.rb_nine_yes);
        q_rb_nine_no = (RadioButton) findViewById(com.galviza.R.id.rb_nine_no);

    }

    void onClicks() {

        btn_submit_medical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMedicalData();
            }

        });

        // Each yes handler unchecks its own no button and sets that question's final answer to
        // "Y", and each no handler does the reverse, so only one button of a pair stays checked.
        // The final answer holds the last tap: tapping yes and then no on question one leaves
        // q1_final_answer at "N".
        q_rb_one_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_one_no.setChecked(false);
                q_one_yes = "Y";
                q1_final_answer = "Y";
            }
        });

        q_rb_one_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_one_yes.setChecked(false);
                q_one_no = "N";
                q1_final_answer = "N";
            }
        });

        q_rb_two_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_two_no.setChecked(false);
                q_two_yes = "Y";
                q2_final_answer = "Y";

            }
        });

        q_rb_two_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_two_yes.setChecked(false);
                q_two_no = "N";
                q2_final_answer = "N";
            }
        });

        q_rb_three_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_three_no.setChecked(false);
                q_three_yes = "Y";
                q3_final_answer = "Y";
            }
        });

        q_rb_three_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_three_yes.setChecked(false);
                q_three_no = "N";
                q3_final_answer = "N";
            }
        });


        q_rb_four_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_four_no.setChecked(false);
                q_four_yes = "Y";
                q4_final_answer = "Y";
            }
        });

        q_rb_four_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_four_yes.setChecked(false);
                q_four_no = "N";
                q4_final_answer = "N";
            }
        });

        q_rb_five_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_five_no.setChecked(false);
                q_five_yes = "Y";
                q5_final_answer = "Y";
            }
        });

        q_rb_five_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_five_yes.setChecked(false);
                q_five_no = "N";
                q5_final_answer = "N";
            }
        });

        q_rb_six_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_six_no.setChecked(false);
                q_six_yes = "Y";
                q6_final_answer = "Y";
            }
        });

        q_rb_six_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_six_yes.setChecked(false);
                q_six_no = "N";
                q6_final_answer = "N";
            }
        });

        q_rb_seven_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_seven_no.setChecked(false);
                q_seven_yes = "Y";
                q7_final_answer = "Y";
            }
        });

        q_rb_seven_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_seven_yes.setChecked(false);
                q_seven_no = "N";
                q7_final_answer = "N";
            }
        });

        q_rb_eight_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_eight_no.setChecked(false);
                q_eight_yes = "Y";
                q8_final_answer = "Y";
            }
        });

        q_rb_eight_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_eight_yes.setChecked(false);
                q_eight_no = "N";
                q8_final_answer = "N";
            }
        });


        q_rb_nine_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_nine_no.setChecked(false);
                q_nine_yes = "Y";
                q9_final_answer = "Y";
            }
        });

        q_rb_nine_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                q_rb_nine_yes.setChecked(false);
                q_nine_no = "N";
                q9_final_answer = "N";
            }
        });
    }

    /**
     * Builds an untitled dialog with a transparent window background, so only the layout's own
     * drawing shows. Both buttons only dismiss it.
     */
    void showMedicalPopmenu() {
        final Dialog dialog = new Dialog(RegistrationMedicalHistoryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(com.galviza.R.layout.dialog_medical_history);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ed_m_one = (EditText) dialog.findViewById(R.id.ed_one_medical);
        ed_m_two = (EditText) dialog.findViewById(R.id.ed_two_medical);
        ed_m_three = (EditText) dialog.findViewById(R.id.ed_three_medical);
        ed_m_four = (EditText) dialog.findViewById(R.id.ed_four_medical);
        ed_m_five = (EditText) dialog.findViewById(R.id.ed_five_medical);
        ed_m_six = (EditText) dialog.findViewById(R.id.ed_six_medical);
        ed_m_seven = (EditText) dialog.findViewById(R.id.ed_seven_medical);
        ed_m_eight = (EditText) dialog.findViewById(R.id.ed_eight_medical);

        android.widget.Button btnMsave = (android.widget.Button) dialog.findViewById(com.galviza.R.id.m_save_dialog_btn);
        android.widget.Button btnMcancel = (android.widget.Button) dialog.findViewById(com.galviza.R.id.m_cancel_dialog_btn);
        // setLayout comes after setContentView so the dialog window fills the screen instead of
        // wrapping its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        btnMsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnMcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stores 5 under "s_isLogin" before leaving, then starts RegistrationDocumentsActivity and
     * finishes this activity so the back button does not return to the form.
     */
    public void afterquestionsubmission() {

        SharedPreferencesMedilinque.putInt("s_isLogin", 5);
        Intent i_doc_upload = new Intent(this, RegistrationDocumentsActivity.class);
        startActivity(i_doc_upload);
        finish();

    }

    /**
     * Builds a fresh list on every call from the current q1 to q9 answers, pairing the ids "1" to
     * "9" with each answer, and serialises it with Gson into medical_json. If only question three
     * was answered yes, the list holds nine entries, all "N" except id "3", which is "Y". The JSON
     * is also written to the log.
     */
    public void addmedicaldata() {
        ArrayList<ConfidentalMedicalHistoryData> confidentalmedicalarray = new ArrayList<>();
        confidentalmedicalarray.add(new ConfidentalMedicalHistoryData("1", q1_final_answer));
        confidentalmedicalarray.add(new ConfidentalMedicalHistoryData("2", q2_final_answer));
        confidentalmedicalarray.add(new ConfidentalMedicalHistoryData("3", q3_final_answer));
        confidentalmedicalarray.add(new ConfidentalMedicalHistoryData("4", q4_final_answer));
        confidentalmedicalarray.add(new ConfidentalMedicalHistoryData("5", q5_final_answer));
        confidentalmedicalarray.add(new ConfidentalMedicalHistoryData("6", q6_final_answer));
        confidentalmedicalarray.add(new ConfidentalMedicalHistoryData("7", q7_final_answer));
        confidentalmedicalarray.add(new ConfidentalMedicalHistoryData("8", q8_final_answer));
        confidentalmedicalarray.add(new ConfidentalMedicalHistoryData("9", q9_final_answer));
        Gson gson = new Gson();
        medical_json = gson.toJson(confidentalmedicalarray);
        ShowLogToast.ShowLog("medicalarray", medical_json);
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a broadcast without "status_code_async" is
     * handled like status 0 and toasts message_async. Status 1 is success, 2 shows a generic error
     * toast, and any other value is ignored.
     */
    void getAsyncResult(Bundle b) {

        int status_code = b.getInt("status_code_async");
        String message = b.getString("message_async");
        String type = b.getString("type_async");

        switch (status_code) {

            case 1:
                // Only the "medicalhistory" type is acted on. Switching on a null String throws
                // NullPointerException, which propagates to the receiver's catch block and is
                // logged there.
                switch (type) {

                    case "medicalhistory":
                        getConfidentalMedicaldetailsResponse(b);
                        break;
                    default:
                        break;
                }
                break;
            case 0:
                ShowLogToast.ShowToast(mContext, message, Toast.LENGTH_SHORT);
                break;
            case 2:
                ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * Parses "object_async" with Gson, shows the reply's message and then leaves the screen. Any
     * exception is caught here, including the one raised when the key is absent and Gson returns
     * null. The catch logs it, shows a generic error toast and leaves the user on the form, so
     * they can submit again.
     */
    void getConfidentalMedicaldetailsResponse(Bundle b) {
        try {
            Gson gson = new Gson();
            requestmedicalhistorydetails = gson.fromJson(b.getString("object_async"), ConfidentMedicalHistorydetailsResponse.class);
            ShowLogToast.ShowToast(mContext, requestmedicalhistorydetails.message, Toast.LENGTH_SHORT);
            afterquestionsubmission();
        } catch (Exception e) {
            ShowLogToast.ShowLog(e.getMessage());
            ShowLogToast.ShowToast(mContext, "Something went wrong.\n     Please try later.", Toast.LENGTH_SHORT);
        }
    }

    // Receives the result of the medical history upload task
    private BroadcastReceiver confidentalmedicaldetailsReceiver = new BroadcastReceiver() {
        // Intents without extras are ignored, and only a "broadcast_type" of "async_task" is
        // handled. A missing broadcast_type makes the switch throw. That error, and any error from
        // getAsyncResult, is caught and logged so it never escapes onReceive.
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                Bundle b = intent.getExtras();
                if (b != null) {
                    String broadcast_type = b.getString("broadcast_type");
                    switch (broadcast_type) {
                        case "async_task":
                            getAsyncResult(b);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                ShowLogToast.ShowLog("Confirmation Broadcast error-->" + e.getMessage());
            }
        }
    };

    /**
     * Runs right after onCreate, when the flag is already set, so it registers again only after
     * the flag has been cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            registerReceiver(confidentalmedicaldetailsReceiver, new IntentFilter("com.emedilinqe.medicalconfidental"), Manifest.permission.ASYNC_RESULT, null);
            receiverRegistered = true;
        }
    }

    /**
     * Unregisters only when registered, because unregistering a receiver that is not registered
     * throws IllegalArgumentException; the flag is then reset.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(confidentalmedicaldetailsReceiver);
        }
        receiverRegistered = false;
    }
}
