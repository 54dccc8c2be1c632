/*
 * Hosts MyInfoFragment in the left pane. The fragment is added only when the layout has that
 * container and the activity starts fresh.
 */
package com.galviza;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.galviza.fragment.MyInfoFragment;
import com.galviza.utils.StringUtils;

public class MyUtilizationActivity extends AppCompatActivity implements StringUtils {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_utilization);

        FragmentManager fragmentManager =getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // If the layout has no left pane, no fragment is added.
        if (findViewById(R.id.left_pane_fragment) != null) {

            // On recreation the fragment manager restores the existing fragment, so adding it
            // again would create a duplicate.
            if (savedInstanceState == null) {
                MyInfoFragment header_Fragment = new MyInfoFragment();
                fragmentTransaction.replace(R.id.left_pane_fragment,
                        header_Fragment, "Left_Visible_fragment");

                fragmentTransaction
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.commit();
            }
        }
    }
}
