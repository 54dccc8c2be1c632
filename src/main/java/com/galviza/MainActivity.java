/*
 * Runs the home screen shown after login. It builds a toolbar with a custom view and a navigation
 * drawer that show the stored name and profile picture. The feature tiles and drawer items open
 * their screens only when the profileStatus saved by LoginActivity equals 6. The floating button
 * opens a multi-choice SOS confirmation that leads to CallSOSActivity. Logout resets s_isLogin to
 * 0 and returns to LoginActivity. Two views post local notifications through showNotification.
 */
package com.galviza;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galviza.utils.MethodUtils;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.galviza.views.RoundedImageView;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,StringUtils {

    Context mContext;
    /**
     * Labels for the SOS dialog's check list; the dialog shows them in this order.
     */
    String [] organization_list={"Insurance Company","Doctor","Hospital","Ambulance","Next of Kin"};
    /**
     * Indices into organization_list that start checked; it lists all five, so every entry is
     * ticked when the dialog opens.
     */
    int [] selected = {0,1,2,3,4};
    LinearLayout ll_report_incident,ll_my_info,ll_my_virtual_card;
    TextView tv_powered_by,tv_name;
    RoundedImageView c_im_profile;
    ImageView iv_incident_notify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // The activity itself serves as the context here, unlike LoginActivity, which uses the
        // application context.
        mContext=this;
        // Must come before showViews, which reads the stored name and picture paths.
        SharedPreferencesMedilinque.init(mContext);
        initItWidgets();
        showViews();
    }

    void showViews(){
        setActionbar();
        onClicks();
    }

    void setActionbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The custom view is inflated without a parent. Its image view replaces the c_im_profile
        // found in initItWidgets, because showViews runs after initItWidgets.
        View v = inflator.inflate(R.layout.custom_action_bar, null);
        actionBar.setCustomView(v);

        c_im_profile = (RoundedImageView) v.findViewById(R.id.iv_actionbar_user);
        setNavigationDrawer(toolbar);

    }

    void setNavigationDrawer(Toolbar toolbar){

        // "0" is the default meaning no local picture path has been stored.
        String filepath = SharedPreferencesMedilinque.getString("profilePic", "0").trim();
        String profilePicUrl=SharedPreferencesMedilinque.getString("profilePicUrl","").trim();
        ShowLogToast.ShowLog("profilepicurl-->"+profilePicUrl);
        // A stored URL is always downloaded. With no URL, a stored local path is decoded from
        // disk; with neither, the downloader gets the empty URL and shows the user drawable as its
        // fallback.
        if(profilePicUrl.equals("")){
            if (!filepath.equals("0")) {
                // decodeFile returns null when the file cannot be read, and setting a null bitmap
                // leaves the view empty.
                Bitmap bmImg = BitmapFactory.decodeFile(filepath);
                c_im_profile.setImageBitmap(bmImg);
            }
            else{
                MethodUtils.downloadAndShowRoundImage(profilePicUrl, c_im_profile, getResources()
                        .getDrawable(R.drawable.user));
            }
        }
        else{
            MethodUtils.downloadAndShowRoundImage(profilePicUrl, c_im_profile, getResources()
                    .getDrawable(R.drawable.user));
        }

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Header 0 is the first header of the drawer; its name and picture repeat the toolbar
        // logic above.
        View hView =  navigationView.getHeaderView(0);
        TextView nav_user = (TextView)hView.findViewById(R.id.tv_name);
        RoundedImageView nav_user_pic=(RoundedImageView)hView.findViewById(R.id.im_profile);
        // Concatenating with an empty string turns the stored name, or its default, into the text.
        nav_user.setText(""+SharedPreferencesMedilinque.getString("fullName","Jane Doe"));
        if(profilePicUrl.equals("")){
            if (!filepath.equals("0")) {
                Bitmap bmImg = BitmapFactory.decodeFile(filepath);
                nav_user_pic.setImageBitmap(bmImg);
            }
            else{
                MethodUtils.downloadAndShowRoundImage(profilePicUrl, nav_user_pic, getResources()
                        .getDrawable(R.drawable.user));
            }
        }
        else{
            MethodUtils.downloadAndShowRoundImage(profilePicUrl, nav_user_pic, getResources()
                    .getDrawable(R.drawable.user));
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // syncState after setting the listener makes the toolbar icon match the drawer's current
        // open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
    }

    void onClicks(){


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button only asks for confirmation; CallSOSActivity opens from the
                // dialog's OK action.
                showPostIncidentDialog("Are you sure want to report SOS?");
            }
        });

        ll_report_incident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to 2 when nothing is stored, so a user who never completed login is
                // treated as unverified. Only 6, written at login, unlocks the screen.
                if(SharedPreferencesMedilinque.getInt("profileStatus",2)==6) {
                    Intent i = new Intent(getApplicationContext(), ReportYourselfActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                }
                else{
                    ShowLogToast.ShowToast(mContext, "You are not verified yet. " +
                            "Please contact your HR.", Toast.LENGTH_LONG);
                }
            }
        });
        ll_my_virtual_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SharedPreferencesMedilinque.getInt("profileStatus",2)==6) {
                    Intent i = new Intent(getApplicationContext(), VirtualCardAvailableActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                }
                else{
                    ShowLogToast.ShowToast(mContext, "You are not verified yet. " +
                            "Please contact your HR.", Toast.LENGTH_LONG);
                }

            }
        });
        ll_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SharedPreferencesMedilinque.getInt("profileStatus",2)==6) {
                    Intent i = new Intent(getApplicationContext(), MyUtilizationActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                }
                else{
                    // This tile's message also mentions the scheme approval status, unlike the
                    // other tiles.
                    ShowLogToast.ShowToast(mContext, "You are not verified yet. " +
                            "Please contact your HR for your scheme approval status.", Toast.LENGTH_LONG);
                }
            }
        });

        tv_powered_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a notification with fixed text; tapping it reopens MainActivity rather
                // than the card screen.
                showNotification("Medilinque Virtual Card","Dear Alex, Your Registration process is over. " +
                        "Click here to get your VIRTUAL MEMBERSHIP CARD.");
            }
        });

        iv_incident_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same notification id as the previous handler, so the newer notification
                // replaces the older one.
                showNotification("Incident Report Approval","Your Report Incident Pre Approval Process is over.");
            }
        });

    }
    /**
     * Builds a notification that opens VirtualCardAvailableActivity, with CLEAR_TOP so an existing
     * instance is reused. It posts under id 1337, separate from showNotification's id 0.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, VirtualCardAvailableActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                0);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setColor(getResources().getColor(R.color.app_color))
                .setContentTitle("Medilinque Virtual Card")
                .setLargeIcon(MethodUtils.drawableToBitmap(getResources().getDrawable(R.mipmap.ic_launcher)))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Initializes preferences again just before posting; the notification itself reads nothing
        // from them.
        SharedPreferencesMedilinque.init(mContext);
        notificationManager.notify(1337, notificationBuilder.build());

    }
    public void showNotification(String title, String messageBody) {
        // Request code 0 and flags 0 mean a matching existing PendingIntent is returned rather
        // than recreated.
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);
        Resources r = getResources();

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A small icon must be set for the system to show a notification; this builder sets one.
        Notification notification = new NotificationCompat.Builder(this)
                .setTicker(r.getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setSound(defaultSoundUri)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each call replace the previous notification from this method.
        notificationManager.notify(0, notification);
    }

    void showPostIncidentDialog(String message){
        // Theme index 0 is treated as light and picks the light dialog style.
        boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;

        Dialog.Builder builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    getSelectedValues();

                    super.onPositiveActionClicked(fragment);

                    // The intent carries no extras, so CallSOSActivity receives nothing about
                    // which entries were checked.
                    Intent i=new Intent(getApplicationContext(),CallSOSActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                }
            };


        ((SimpleDialog.Builder)builder).multiChoiceItems(organization_list, selected)
                .title(message+"\nThe following will be Notified:")
                .positiveAction("OK")
                .negativeAction("CANCEL");


        // The fragment wraps the builder and is shown without a tag.
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only a second Back leaves the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Report and my-info share the profileStatus gate with the tiles; any other item,
        // including unmatched ids, just closes the drawer.
        if (id == R.id.nav_report_incident) {
            if(SharedPreferencesMedilinque.getInt("profileStatus",2)==6) {
                Intent i = new Intent(getApplicationContext(), ReportYourselfActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
            }
            else{
                ShowLogToast.ShowToast(mContext, "You are not verified yet. " +
                        "Please contact your HR.", Toast.LENGTH_LONG);
            }
        } else if(id == R.id.nav_my_info) {
            if(SharedPreferencesMedilinque.getInt("profileStatus",2)==6) {
                Intent i = new Intent(getApplicationContext(), MyUtilizationActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
            }
            else{
                ShowLogToast.ShowToast(mContext, "You are not verified yet. " +
                        "Please contact your HR.", Toast.LENGTH_LONG);
            }
        }
        else if (id == R.id.logout) {
            // Only the login marker is cleared; the saved name, picture and status stay stored.
            SharedPreferencesMedilinque.putInt("s_isLogin",0);
            Intent i=new Intent(getApplicationContext(),LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
            // Finishing keeps Back from returning to the home screen after logout.
            finish();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled, so the drawer shows it as selected.
        return true;
    }

    /**
     * The c_im_profile assigned here is later replaced by the image view in the custom action bar.
     */
    void initItWidgets() {

        ll_my_info=(LinearLayout)findViewById(R.id.ll_my_info);
        ll_my_virtual_card=(LinearLayout)findViewById(R.id.ll_my_virtual_card);
        ll_report_incident=(LinearLayout)findViewById(R.id.ll_report_incident);

        tv_powered_by=(TextView)findViewById(R.id.tv_powered_by);
        iv_incident_notify=(ImageView)findViewById(R.id.iv_incident_notify);

        c_im_profile=(RoundedImageView)findViewById(R.id.iv_actionbar_user);

    }
}
