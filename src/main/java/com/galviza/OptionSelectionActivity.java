/*
 * Offers the first choice between signing up and logging in, in a screen whose layout holds the
 * two buttons. onCreate sets the layout, starts the shared preferences helper with the application
 * context, looks up the buttons and then attaches their click handlers, so the handlers never see
 * unset fields. Each button opens its target screen with a slide animation and finishes this one,
 * so going back does not return here.
 */
package com.galviza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.StringUtils;

public class OptionSelectionActivity extends AppCompatActivity implements StringUtils {
    Context mContext;
    Button bt_register,bt_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext=getApplicationContext();
        SharedPreferencesMedilinque.init(mContext);
        initItWidgets();
        showViews();
    }
    void initItWidgets() {
        // The looked-up views are cast to the material Button type and stored in the android
        // Button fields.
        bt_register= (com.rey.material.widget.Button) findViewById(R.id.bt_register);
        bt_login= (com.rey.material.widget.Button) findViewById(R.id.bt_login);
    }
    void showViews() {
        onClicks();
    }
    void onClicks() {
        bt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), RegistrationActivity.class);
                // setFlags replaces any flags already on the intent, and addFlags then adds
                // clear-top to them.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                // Finishing after the transition call removes this chooser from the back stack.
                finish();
            }
        });

        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                finish();
            }
        });
    }
}
