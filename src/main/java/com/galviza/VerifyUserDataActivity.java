/*
 * Shows the identity data saved during sign-up (names, birth date, ID or passport, email, mobile)
 * in text views so the user can confirm it before registration continues. The floating button and
 * the verification button both record step 2 in s_isLogin and open
 * RegistrationPersonalDetailsActivity, so SplashActivity resumes there on the next launch.
 * createDialog toggles a bottom sheet listing editable fields.
 */
package com.galviza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galviza.adapter.SampleSheetAdapter;
import com.galviza.dto.SampleModel;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VerifyUserDataActivity extends AppCompatActivity implements StringUtils {

    FloatingActionButton floatingActionButton;
    private BottomSheetDialog dialog;
    TextView tv_h_firstname, tv_dateofbirth, tv_email, tv_mobileno, tv_firstname, tv_lastname, tv_nationalid;
    Button btn_verification;
    Context mContext;
    String first_name, last_name, mobileNo, email, national_id, dob;
    CoordinatorLayout coordinatorLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyuserdata);
        // Views are bound and preferences initialised before
        // getnsetPersonalDetailsfromSharedPreftoform reads the values and displays them.
        initItWidgets();
        mContext = getApplicationContext();
        SharedPreferencesMedilinque.init(mContext);
        getnsetPersonalDetailsfromSharedPreftoform();
        showViews();
    }

    void initItWidgets() {

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        // The expanded toolbar title is drawn in the white colour resource.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        floatingActionButton =
                (FloatingActionButton) findViewById(R.id.fab_verification);
        tv_h_firstname = (TextView) findViewById(R.id.tv_h_firstname);
        tv_firstname = (TextView) findViewById(R.id.tv_firstname);
        tv_lastname = (TextView) findViewById(R.id.tv_lastname);
        tv_mobileno = (TextView) findViewById(R.id.tv_mobileno);
        tv_nationalid = (TextView) findViewById(R.id.tv_nationalid);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_dateofbirth = (TextView) findViewById(R.id.tv_dateofbirth);
        btn_verification = (Button) findViewById(R.id.btn_verification);
    }

    void showViews() {
        onClick();
    }

    void onClick() {
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_user_details = new Intent(VerifyUserDataActivity.this, RegistrationPersonalDetailsActivity.class);
                // The step is saved before leaving so a restart lands on personal details; finish
                // then removes this screen from the back stack.
                SharedPreferencesMedilinque.putInt("s_isLogin", 2);
                startActivity(i_user_details);
                finish();
            }
        });

        btn_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation as the floating button, but without finish, so back returns to
                // this screen.
                Intent i_user_details = new Intent(VerifyUserDataActivity.this, RegistrationPersonalDetailsActivity.class);
                SharedPreferencesMedilinque.putInt("s_isLogin", 2);
                startActivity(i_user_details);
            }
        });
    }

    /**
     * Missing keys read as empty strings, so the fields show blank and the greeting becomes just
     * "Hi, ".
     */
    public void getnsetPersonalDetailsfromSharedPreftoform() {
        first_name = SharedPreferencesMedilinque.getString("firstName", "");
        last_name = SharedPreferencesMedilinque.getString("lastName", "");
        dob = SharedPreferencesMedilinque.getString("birthDate", "");
        national_id = SharedPreferencesMedilinque.getString("idPassport", "");
        email = SharedPreferencesMedilinque.getString("email", "");
        mobileNo = SharedPreferencesMedilinque.getString("mobileNo", "");

        tv_h_firstname.setText("Hi, " + first_name);
        tv_firstname.setText(first_name);
        tv_lastname.setText(last_name);
        tv_dateofbirth.setText(dob);
        tv_nationalid.setText(national_id);
        tv_mobileno.setText(mobileNo);
        tv_email.setText(email);
    }

    /**
     * Works as a toggle: if the sheet is showing it is closed and nothing else happens. Otherwise
     * a new sheet and adapter are built on each call.
     */
    private void createDialog() {

        if (dismissDialog()) {
            return;
        }

        // Each row pairs a string resource with an icon, and rows appear in the order they are
        // added.
        List<SampleModel> itemList = new ArrayList<>();
        itemList.add(new SampleModel(R.string.name, R.drawable.ic_action_user));
        itemList.add(new SampleModel(R.string.mobile, R.drawable.ic_action_phone_start));
        itemList.add(new SampleModel(R.string.email, R.drawable.ic_action_mail));
        itemList.add(new SampleModel(R.string.dob, R.drawable.ic_action_balloon));


        SampleSheetAdapter adapter = new SampleSheetAdapter(itemList);
        adapter.setOnItemClickListener(new SampleSheetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SampleSheetAdapter.ItemHolder item, int position) {

            }
        });

        View view = getLayoutInflater().inflate(R.layout.sheet_main, null);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The reference is kept in a field so dismissDialog can later find and close this sheet.
        dialog = new BottomSheetDialog(this);

        dialog.setTitle("Edit request for:");
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Returns true only when it actually closed a visible sheet, which tells createDialog not to
     * build a new one.
     */
    private boolean dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
