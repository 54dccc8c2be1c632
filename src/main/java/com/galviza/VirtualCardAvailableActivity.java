/*
 * Loads the virtual card image from the URL stored under "userVirtualcardurl" into the card view
 * as a round image, with the user drawable as the fallback.
 */
package com.galviza;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.galviza.utils.MethodUtils;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.StringUtils;

/** Shows the member's virtual card image from the URL saved at sign-in. */
public class VirtualCardAvailableActivity extends AppCompatActivity implements StringUtils {

    ImageView iv_virtual_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_card);
        initItWidgets();

        // Preferences must be initialised before showViews reads the URL; if no URL was saved, an
        // empty string is passed.
        SharedPreferencesMedilinque.init(getApplicationContext());

        showViews();
    }

    void initItWidgets() {
        iv_virtual_card = (ImageView) findViewById(R.id.iv_virtual_card);
    }

    void showViews() {
        MethodUtils.downloadAndShowRoundImage(SharedPreferencesMedilinque.getString("userVirtualcardurl", ""),
                iv_virtual_card, getResources().getDrawable(R.drawable.user));
    }
}
