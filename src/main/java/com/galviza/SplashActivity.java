/*
 * Shows a splash layout for three seconds, then reads the stored registration step s_isLogin and
 * opens the screen where the user left off. Each target starts with task-clearing flags and a
 * slide animation, and the splash finishes so that back never returns to it.
 */
package com.galviza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.StringUtils;

public class SplashActivity extends AppCompatActivity implements StringUtils {

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = getApplicationContext();
        SharedPreferencesMedilinque.init(mContext);

        // The Handler is created in onCreate on the main thread, so the navigation below runs on
        // the UI thread 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Step values map as follows: 0 or unset goes to login, 1 to verification, 2 to
                // personal details, 3 to dependants, 4 to medical history, 5 to documents, and any
                // other value to the main screen. For example, after the personal details request
                // succeeds the value is 3, so the next launch opens RegistrationDependantActivity.
                if (SharedPreferencesMedilinque.getInt("s_isLogin", 0) == 0) {

                    Intent i_splash_to_login = new Intent(getApplicationContext(), LoginActivity.class);
                    // setFlags replaces any existing flags, then addFlags adds CLEAR_TOP to
                    // CLEAR_TASK; every branch uses the same pair.
                    i_splash_to_login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i_splash_to_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i_splash_to_login);
                    // Called right after startActivity so the slide animations apply to this
                    // transition.
                    overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                    finish();

                } else if (SharedPreferencesMedilinque.getInt("s_isLogin", 0) == 1) {

                    Intent i_splash_to_verify = new Intent(getApplicationContext(), VerifyUserDataActivity.class);
                    i_splash_to_verify.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i_splash_to_verify.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i_splash_to_verify);
                    overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                    finish();

                } else if (SharedPreferencesMedilinque.getInt("s_isLogin", 0) == 2) {

                    Intent i_personal_details = new Intent(getApplicationContext(), RegistrationPersonalDetailsActivity.class);
                    i_personal_details.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i_personal_details.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i_personal_details);
                    overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                    finish();

                }else if(SharedPreferencesMedilinque.getInt("s_isLogin", 0) == 3){

                    Intent i_dependants = new Intent(getApplicationContext(), RegistrationDependantActivity.class);
                    i_dependants.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i_dependants.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i_dependants);
                    overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                    finish();

                }
                else if(SharedPreferencesMedilinque.getInt("s_isLogin", 0) == 4){

                    Intent i_medical_details = new Intent(getApplicationContext(), RegistrationMedicalHistoryActivity.class);
                    i_medical_details.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i_medical_details.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i_medical_details);
                    overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                    finish();

                }
                else if(SharedPreferencesMedilinque.getInt("s_isLogin", 0) == 5){

                    Intent i_documents = new Intent(getApplicationContext(), RegistrationDocumentsActivity.class);
                    i_documents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i_documents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i_documents);
                    overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                    finish();

                }else {

                    Intent i_splash_to_main = new Intent(getApplicationContext(), MainActivity.class);
                    i_splash_to_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i_splash_to_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i_splash_to_main);
                    overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                    finish();
                }
            }
        }, 3000);

    }

    /**
     * No views need setting up here; all of the splash's work happens in onCreate.
     */
    void showViews() {

    }
}
